/*
 * Fills the detail screen for a completed order that uses the layout_dj section, reusing the views
 * and fields of TAXcDetailFragment. dealTBaseView picks which sections are visible.
 * dealGetOrderHisRunInfo then fills in the driver, distance, fee, rating and electronic-pay views
 * from a THGetOrderHisRunRes.
 */
package com.calsavan.calltaxi.fragment;

import android.view.View;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.model.http.server.THGetOrderHisRunRes;

public class TXcDetailDjWcFragment extends TAXcDetailFragment {

	@Override
	public void dealTBaseView() {
		layout_dj.setVisibility(View.VISIBLE);
		layout_run.setVisibility(View.GONE);
		tv_sum_fee.setVisibility(View.GONE);
		layout_zfcg.setVisibility(View.GONE);
	}

	@Override
	public void dealGetOrderHisRunInfo(THGetOrderHisRunRes obj) {
		if (obj.isSuccess()) {
			// Kept in the inherited field so the pay-hint check at the end of this method can
			// still use it after a later failed response.
			mTHGetOrderHisRunRes = obj;
			if ("女".equals(obj.getSex())) {
				iv_male.setImageResource(R.drawable.female);
			}
			tv_driver_info.setText(String.format("%s.%s", obj.getName(), obj.getCarno()));
			tv_driver_sy.setText(String.format("%d笔/爽约%d次", obj.getOrdercount(), obj.getCancelcount()));
			tv_driver_hpl.setText(String.format("好评率%.1f%%", obj.getPraiserate()));
			// orderDesc acts as a format template filled with the boarding time from getScsj; if
			// it holds no placeholder, String.format returns it unchanged and ignores the extra
			// argument.
			orderDesc = String.format(orderDesc, obj.getScsj());
			tv_djlc.setText(String.format("%.1f(公里)", obj.getYj()));
			tv_dj_jbfy.setText(String.format("%.1f(元)", obj.getLcfy()));
			tv_dj_dhfy.setText(String.format("%.1f(元)", obj.getDhfy()));
			// pjxx becomes the star level that funStarLevel draws; only a level above zero also
			// runs dealPjed.
			level = obj.getPjxx();
			funStarLevel();
			if (level > 0) {
				dealPjed();
			}
		} else {
			ToastUtils.getInstance().showToast(obj.getMsg());
		}
		
		// On a failed response, the last successfully stored response, if any, decides the hint:
		// it shows only when paystate and jylx are both 0.
		if (mTHGetOrderHisRunRes != null && mTHGetOrderHisRunRes.getPaystate() == 0 && mTHGetOrderHisRunRes.getJylx() == 0) {
			tv_dj_ele_pay.setVisibility(View.VISIBLE);
		} else {
			tv_dj_ele_pay.setVisibility(View.GONE);
		}
	}

}
