/*
 * Binds trip orders to item_xc rows: an icon for the order type, the car number, start and
 * destination text, the order time, and the state text looked up in TaxiEnums.mapOrderState. Rows
 * are recycled through a Holder stored in the view tag. The order is read into the field orderInfo
 * and bound without any try block, so an exception raised while binding reaches the caller of
 * getView.
 */
package com.calsavan.calltaxi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.server.THGetMyOrderRes.TOrderInfo;
import com.brasania.xtxbtaxiapp.R;

import java.util.List;

@SuppressLint("InflateParams")
public class XcListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	// 数据源
	private List<TOrderInfo> list;

	/**
	 * The list is kept by reference, so later changes show after notifyDataSetChanged.
	 */
	public XcListAdapter(Context context, List<TOrderInfo> list) {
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
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with a null parent, which the class-level suppression covers.
			convertView = inflater.inflate(R.layout.item_xc, null);
			holder = new Holder();
			holder.iv_xc_orderType = (ImageView) convertView.findViewById(R.id.iv_xc_orderType);
			holder.tv_xc_state = (TextView) convertView.findViewById(R.id.tv_xc_state);
			holder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_carNo);
			holder.tv_start_val = (TextView) convertView.findViewById(R.id.tv_start_val);
			holder.tv_end_val = (TextView) convertView.findViewById(R.id.tv_end_val);
			holder.tv_time_val = (TextView) convertView.findViewById(R.id.tv_time_val);
			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The order type is a string that is parsed to an int for the icon switch; a null or
		// non-numeric value throws NumberFormatException out of this method.
		orderInfo = list.get(position);	
		// 按订单类型选择图标
		switch (Integer.parseInt(orderInfo.getOrdertype())) {
		// These three real-time kinds share the real-time icon.
		case TaxiEnums.ORDER_TYPE.ORDER_REAL:
		case TaxiEnums.ORDER_TYPE.ORDER_ZP:
		case TaxiEnums.ORDER_TYPE.NET_ORDER_REAL:
			holder.iv_xc_orderType.setImageResource(R.drawable.icon_order_real);
			break;
		// Both booking kinds share the booking icon.
		case TaxiEnums.ORDER_TYPE.ORDER_BOOKING:
		case TaxiEnums.ORDER_TYPE.NET_ORDER_BOOKING:
			holder.iv_xc_orderType.setImageResource(R.drawable.icon_order_booking);
			break;
		case TaxiEnums.ORDER_TYPE.ORDER_DJ:
			holder.iv_xc_orderType.setImageResource(R.drawable.icon_order_dj);
			break;
		// Unknown types fall back to the real-time icon, so every row sets an image and a recycled
		// row never keeps the previous order's icon.
		default:
			holder.iv_xc_orderType.setImageResource(R.drawable.icon_order_real);
			break;
		}
		holder.tv_carNo.setText(orderInfo.getCarno());
		holder.tv_start_val.setText(orderInfo.getInfo());
		holder.tv_end_val.setText(orderInfo.getDest());
		holder.tv_time_val.setText(orderInfo.getOrdertime());
		// The numeric state is mapped to its display text.
		holder.tv_xc_state.setText(TaxiEnums.mapOrderState.get(orderInfo.getState()));	
		return convertView;
	}

	private class Holder {
		private ImageView iv_xc_orderType;
		private TextView tv_xc_state;
		private TextView tv_carNo;
		private TextView tv_start_val;
		private TextView tv_end_val;
		private TextView tv_time_val;
	}
	
	/**
	 * Holds the order most recently bound by getView.
	 */
	private TOrderInfo orderInfo;
	
}
