/*
 * Shows search-word entries in item_poi_search rows. An ordinary entry gets a numbered title, a
 * description and a distance from the current position, while the clear-all entry gets one
 * centered label. Rows are recycled through a Holder kept in the view tag, and each getView call
 * reads its entry into the field itemData before binding. The distance is AMap's straight-line
 * distance between TMapUtil's current latitude and longitude and the place.
 */
package com.calsavan.calltaxi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.db.model.TDBMapSearchWords;
import com.calsavan.calltaxi.db.model.TJPlaceData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.brasania.xtxbtaxiapp.R;

import java.util.ArrayList;

/**
 * 搜索提示 adapter
 */
public class PoiListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	/**
	 * 搜索词列表
	 */
	private ArrayList<TDBMapSearchWords> list;
	/**
	 * The list is kept by reference, not copied.
	 */
	public PoiListAdapter(Context context, ArrayList<TDBMapSearchWords> list) {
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
			// Inflated without a parent, so the root's layout params from the parent are not
			// applied.
			convertView = inflater.inflate(R.layout.item_poi_search, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvIps_name);
			holder.tvJl = (TextView) convertView.findViewById(R.id.tvIps_jl);
			holder.tvPlace = (TextView) convertView.findViewById(R.id.tvIps_place);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {		
			// Any failure in the lookup or the binding is logged by TTools.javaDeb, and the row is
			// returned as bound so far.
			itemData = list.get(position);
			if(itemData!=null){		
				// 类型 65536：“清除所有”条目
				if(TDBMapSearchWords.TSEARCH_WORD_TYPE.CLEAR_ALL==itemData.getType()){
					// The clear-all row hides name and distance and reuses tvPlace, centered, for
					// its label.
					holder.tvJl.setVisibility(View.GONE);
					holder.tvName.setVisibility(View.GONE);
					holder.tvPlace.setText("清除所有");
					holder.tvPlace.setGravity(Gravity.CENTER);
				}else{
					// Visibility and gravity are restored because a recycled row may have shown
					// the clear-all entry.
					holder.tvJl.setVisibility(View.VISIBLE);
					holder.tvName.setVisibility(View.VISIBLE);
					holder.tvPlace.setGravity(Gravity.LEFT);
					TJPlaceData data = itemData.getRealData();
					// When there is no place data, the texts from the row's earlier use stay in
					// place.
					if(data != null)
					{
						// The number is position + 1, so the first row reads "1、" followed by the
						// title.
						holder.tvName.setText((position+1)+"、" + data.getTitle());
						holder.tvPlace.setText(data.getDesc());
						// The result is in meters as a float.
						float jl = AMapUtils.calculateLineDistance(new LatLng(TMapUtil.getInstance().getLat(), TMapUtil.getInstance().getLon()), new LatLng(data.getLat(),data.getLon()));
						// For example, 850.5 m shows "850.50m", while 2500 m is divided by 1000
						// and shows "2.50km".
						if(jl < 1000){
							holder.tvJl.setText(String.format("%.2fm", jl));
						}else{
							holder.tvJl.setText(String.format("%.2fkm", jl/1000.0));
						}
						holder.tvJl.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			TTools.javaDeb(e);
		}
		return convertView;
	}
	
	
	
	/**
	 * poi列表数据
	 */
	private TDBMapSearchWords itemData;

	/**
	 * 一条数据
	 */
	private class Holder {
		/**
		 * 名称
		 */
		private TextView tvName;
		/**
		 * 距离
		 */
		private TextView tvJl;
		/**
		 * 地址
		 */
		private TextView tvPlace;
	}
}
