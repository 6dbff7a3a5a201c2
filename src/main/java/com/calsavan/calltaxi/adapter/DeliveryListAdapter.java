/*
 * Binds a list of delivery orders to item_delivery rows that show the package name, state text,
 * car number, receiver and sender names, and three call buttons for the receiver, sender and
 * driver. getView reuses a recycled row through a Holder kept in the view's tag, then fills it
 * from the order at that position. Each button's listener captures that row's order, so a tap
 * dials that order's number. Taps go through telephoneCalls, which starts a call intent from
 * TGlobalData.activity, or shows a toast when the number is empty.
 */
package com.calsavan.calltaxi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.delivery.server.THDeliveryGetMyOrderRes.TDeliveryOrderInfo;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.brasania.xtxbtaxiapp.R;

import java.util.List;

public class DeliveryListAdapter extends BaseAdapter {
	
	/**
	 * Created from the constructor's context; used only when no recycled row is offered.
	 */
	private LayoutInflater inflater;
	// 数据源
	private List<TDeliveryOrderInfo> list;

	/**
	 * The list is kept by reference, so the caller's later changes show after
	 * notifyDataSetChanged.
	 */
	public DeliveryListAdapter(Context context, List<TDeliveryOrderInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// A null parent means the layout root's own layout params are not applied here, which
			// is why the lint check is suppressed.
			convertView = inflater.inflate(R.layout.item_delivery, null);
			holder = new Holder();
			holder.tv_baoguo_name = (TextView) convertView.findViewById(R.id.tv_baoguo_name);
			holder.tv_baoguo_state = (TextView) convertView.findViewById(R.id.tv_baoguo_state);
			holder.tv_recv_name = (TextView) convertView.findViewById(R.id.tv_recv_name);
			holder.btn_recv_phone = (Button) convertView.findViewById(R.id.btn_recv_phone);
			holder.tv_send_name = (TextView) convertView.findViewById(R.id.tv_send_name);
			holder.btn_send_phone = (Button) convertView.findViewById(R.id.btn_send_phone);
			holder.tv_carNo  = (TextView) convertView.findViewById(R.id.tv_carNo);
			holder.btn_driver_phone = (Button) convertView.findViewById(R.id.btn_driver_phone);
			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
	
		try {
			if (list != null) {
				// The order is written to the adapter-wide field orderInfo and read back for the
				// text bindings below.
				orderInfo = list.get(position);
				if (orderInfo != null) {
					// 点击事件使用本行的订单，而不是最后绑定的订单
					final TDeliveryOrderInfo rowInfo = orderInfo;
					// Listeners are set again on every bind because rows are recycled; a reused
					// row would otherwise keep the listener of the order it showed before.
					holder.btn_driver_phone.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							telephoneCalls(rowInfo.getSimno());
						}						
					});
					
					// 订单状态 8：隐藏所有电话按钮
					if(TaxiEnums.DELIVERY_ORDER_STATE.FINISH == orderInfo.getOrderstate()){
						holder.btn_recv_phone.setVisibility(View.GONE);
						holder.btn_send_phone.setVisibility(View.GONE);
						holder.btn_driver_phone.setVisibility(View.GONE);
					}else{
						// Both branches set visibility because a recycled row may have been hidden
						// for a finished order.
						holder.btn_recv_phone.setVisibility(View.VISIBLE);
						holder.btn_send_phone.setVisibility(View.VISIBLE);
						holder.btn_driver_phone.setVisibility(View.VISIBLE);
					}
					
					holder.tv_baoguo_name.setText(orderInfo.getPackName());
					// The state shown is the text mapped to the numeric order state.
					holder.tv_baoguo_state.setText(TaxiEnums.mapDeliveryOrderState.get(orderInfo.getOrderstate()));
					holder.tv_carNo.setText(orderInfo.getCarno());
					holder.tv_recv_name.setText(orderInfo.getObjName());
					holder.btn_recv_phone.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							telephoneCalls(rowInfo.getObjPhone());
						}
					});
					holder.tv_send_name.setText(orderInfo.getSrcName());					
					holder.btn_send_phone.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							telephoneCalls(rowInfo.getSrcPhone());
						}
					});
				}
			}
		}
		catch (NullPointerException e)
		{
			// Exceptions are only logged, and the row is returned with whatever was bound before
			// the failure.
			TTools.javaErr(e);
		}
		catch (IndexOutOfBoundsException e)
		{
			TTools.javaErr(e);
		}
		catch (Exception e)
		{
			TTools.javaErr(e);
		}
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class Holder {
		private TextView tv_baoguo_name;
		private TextView tv_baoguo_state;
		private TextView tv_recv_name;
		private TextView tv_send_name;
		private TextView tv_carNo;
		private Button btn_recv_phone;
		private Button btn_send_phone;
		private Button btn_driver_phone;
	}
	
	private TDeliveryOrderInfo orderInfo;
	
	/**
	 * Needs a non-null, non-empty number. ACTION_CALL places the call directly and needs the
	 * CALL_PHONE permission, and it is started from the static TGlobalData.activity rather than
	 * from the adapter's context.
	 */
	protected void telephoneCalls(String sPhoneNum) {
		if (sPhoneNum != null && sPhoneNum.length() > 0) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ sPhoneNum));
			TGlobalData.activity.startActivity(intent);
		} else {
			ToastUtils.getInstance().showToast("电话信息有误");
		}
	}
}
