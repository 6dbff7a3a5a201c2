/*
 * Lists coupons in item_yhq rows. Each row shows the vehicle type from TaxiEnums.mapYhqCarType, an
 * optional maximum-discount line, the expiry, and a value whose format depends on tickettype: a
 * cash amount with ￥ for "0", a discount figure with 折 for "1", and blank otherwise. Rows recycle
 * through a Holder in the view tag. Binding errors are logged by TTools.javaDeb, and the row is
 * returned partly filled.
 */
package com.calsavan.calltaxi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.model.http.TaxiEnums;
import com.calsavan.calltaxi.model.http.server.TJYhqInfo;
import com.brasania.xtxbtaxiapp.R;

import java.util.ArrayList;

public class YhqListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	// 数据源
	private ArrayList<TJYhqInfo> list;
	private String typeName = "";

	/**
	 * The list is kept by reference, and the type string is stored in typeName.
	 */
	public YhqListAdapter(Context context, ArrayList<TJYhqInfo> list,String type) {
		this.inflater = LayoutInflater.from(context);
		this.typeName = type;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// A null parent means the root's layout params from the parent are not applied, hence
			// the suppression.
			convertView = inflater.inflate(R.layout.item_yhq, null);
			holder = new Holder();
			holder.tvIy_type = (TextView) convertView.findViewById(R.id.tvIy_type);
			holder.tvIy_limit = (TextView) convertView.findViewById(R.id.tvIy_limit);
			holder.tvIy_time = (TextView) convertView.findViewById(R.id.tvIy_time);
			holder.tvIy_price = (TextView) convertView.findViewById(R.id.tvIy_price);
			holder.tvIy_unit = (TextView) convertView.findViewById(R.id.tvIy_unit);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {	
			TJYhqInfo itemData = list.get(position);
			holder.tvIy_type.setText(TaxiEnums.mapYhqCarType.get(itemData.cartype));
			// maxlimit must be non-null. For example, "20" shows "最高优惠20元". An empty value uses
			// INVISIBLE, so the line keeps its space in the layout.
			if(itemData.maxlimit.length()>0){
				holder.tvIy_limit.setText("最高优惠"+itemData.maxlimit+"元");
				holder.tvIy_limit.setVisibility(View.VISIBLE);
			}else{
				holder.tvIy_limit.setVisibility(View.INVISIBLE);
			}
			holder.tvIy_time.setText("有效期至"+itemData.endtime);
			// For example, cash "15" shows "15.0" with ￥, and a discount of "8.5" shows "8.5" with
			// 折. A non-numeric amount throws inside the try and leaves price and unit as they
			// were.
			if("0".equals(itemData.tickettype)){
				holder.tvIy_price.setText(String.format("%.1f", Float.parseFloat(itemData.cash)));
				holder.tvIy_unit.setText("￥");
			}else if("1".equals(itemData.tickettype)){
				holder.tvIy_price.setText(String.format("%.1f", Float.parseFloat(itemData.discount)));
				holder.tvIy_unit.setText("折");
			}else{
				// Both fields are cleared so a recycled row doesn't show the previous coupon's
				// value.
				holder.tvIy_price.setText("");
				holder.tvIy_unit.setText("");
			}
		} catch (Exception e) {
			TTools.javaDeb(e);
		}
		return convertView;
	}

	private class Holder {
		private TextView tvIy_type;
		private TextView tvIy_limit;
		private TextView tvIy_time;
		private TextView tvIy_price;
		private TextView tvIy_unit;
	}

}
