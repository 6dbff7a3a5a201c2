/*
 * Shows a layout_dj order that has not finished yet and lets the user cancel it. While the
 * fragment is resumed, TGetOrderStatus polls the order's state, and each
 * THQueryCallCarResultByOrderIdRes that arrives through recvData is checked. Once the state map
 * reports "订单完成", the screen is replaced by TXcDetailDjWcFragment, which receives the same order
 * id and vehicle type.
 */
package com.calsavan.calltaxi.fragment;

import android.os.Bundle;
import android.view.View;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.dialog.TDialogCancelOrder;
import com.calsavan.calltaxi.logic.TGetOrderStatus;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.client.THCancelOrderByOrderId;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisRunRes;
import com.calsavan.calltaxi.model.http.server.THQueryCallCarResultByOrderIdRes;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

public class TXcDetailDjWwcFragment extends TAXcDetailFragment {

	@Override
	protected void dealCancelOrderInfo() {
		// The dialog is subclassed inline so that confirming it sends the cancel request for this
		// fragment's orderId with the chosen reason; the reply is not handled in this method.
		dialogCancel = new TDialogCancelOrder(TGlobalData.activity, R.style.Dialog) {
			
			@Override
			public void funCancelOrderOk(String strReason) {
				THCancelOrderByOrderId cancelOrderByOrderId = new THCancelOrderByOrderId();
				cancelOrderByOrderId.setOrderId(orderId);
				cancelOrderByOrderId.setCancelres(strReason);
				THttpUtils.getInstance().sendData(cancelOrderByOrderId);
			}
		};
		dialogCancel.show();
	}

	@Override
	public void dealTBaseView() {
		// Unlike the completed view, the cancel button is shown here and the evaluation, star and
		// run sections are hidden.
		tv_info_title.setText(R.string.xc_djorder);
		layout_dj.setVisibility(View.VISIBLE);
		btn_cancel.setVisibility(View.VISIBLE);
		btn_pj.setVisibility(View.GONE);
		layout_pj.setVisibility(View.GONE);
		layout_star.setVisibility(View.GONE);
		layout_run.setVisibility(View.GONE);
		tv_sum_fee.setVisibility(View.GONE);
		layout_zfcg.setVisibility(View.GONE);
	}

	@Override
	public void dealGetOrderHisRunInfo(THGetOrderHisRunRes obj) {
		// Unlike the completed view, this fills only driver and fee data: no star level and no pay
		// hint.
		if (obj.isSuccess()) {
			mTHGetOrderHisRunRes = obj;
			if ("女".equals(obj.getSex())) {
				iv_male.setImageResource(R.drawable.female);
			}
			tv_driver_info.setText(String.format("%s.%s", obj.getName(), obj.getCarno()));
			tv_driver_sy.setText(String.format("%d笔/爽约%d次", obj.getOrdercount(), obj.getCancelcount()));
			tv_driver_hpl.setText(String.format("好评率%.1f%%", obj.getPraiserate()));
			orderDesc = String.format(orderDesc, obj.getScsj());
			tv_djlc.setText(String.format("%.1f(公里)", obj.getYj()));
			tv_dj_jbfy.setText(String.format("%.1f(元)", obj.getLcfy()));
			tv_dj_dhfy.setText(String.format("%.1f(元)", obj.getDhfy()));
		} else {
			ToastUtils.getInstance().showToast(obj.getMsg());
		}
	}
	
	@Override
	public void onTResume() {
		super.onTResume();
		// Polling runs only between resume and pause, so a hidden fragment does not keep querying
		// the order.
		TGetOrderStatus.getInstance().startHttpGetOrderInfo(orderId);
	}
	
	@Override
	public void onTPause() {
		super.onTPause();
		TGetOrderStatus.getInstance().stopHttpGetOrderInfo();
	}
	
	@Override
	public void recvData(Object obj) {
		// The base class still receives every object first; only query results are handled here.
		super.recvData(obj);
		if (obj != null && obj instanceof THQueryCallCarResultByOrderIdRes) {
			THQueryCallCarResultByOrderIdRes currOrder = (THQueryCallCarResultByOrderIdRes) obj;
			recv(currOrder);
			
		}
	}
	
	
	private void recv(THQueryCallCarResultByOrderIdRes currOrder) {
		if (currOrder != null) {
			int orderStatus = currOrder.getOrderstate();
			// The numeric orderstate is mapped to its label through TaxiEnums.mapOrderState, and
			// only the "订单完成" label triggers the switch.
			if (TaxiEnums.mapOrderState.get(orderStatus).equals("订单完成")) {
				TAXcDetailFragment fragment = new TXcDetailDjWcFragment();
				Bundle bundle = new Bundle();
				// This text carries no placeholder, so the next fragment's
				// String.format(orderDesc, scsj) leaves it as is.
				bundle.putString("orderDesc", String.format("从%s上车 到%s下车", currOrder.getInfo(), currOrder.getDest()));
				bundle.putInt("orderId", currOrder.getOrderid());
				bundle.putInt("velType", currOrder.getVeltype());
				fragment.setArguments(bundle);
				TPageCtrl.replaceFragment(fragment);
			}
		}
	}
	
	
	
}
