// Stand-in for the AMap search SDK's GeocodeSearch (search is AMap's cloud, not available here): reverse geocode answers
// the place of PlaceList nearest to the point, as district + name (the places file names no province or city), with the
// city and city code of the system properties amap.city and amap.citycode (missing ones read as ""), on the main thread
// with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final LatLng at = new LatLng(query.point.getLatitude(), query.point.getLongitude());
		final OnGeocodeSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				String[] nearest = null;
				float best = Float.MAX_VALUE;
				for (String[] p : PlaceList.read()) {
					float d = AMapUtils.calculateLineDistance(at, new LatLng(Double.parseDouble(p[2]), Double.parseDouble(p[3])));
					if (d < best) {
						best = d;
						nearest = p;
					}
				}
				RegeocodeAddress address = new RegeocodeAddress(nearest[1] + nearest[0], System.getProperty("amap.city", ""),
						System.getProperty("amap.citycode", ""));
				l.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
