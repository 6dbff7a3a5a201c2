// Stand-in for the AMap search SDK's Inputtips (search is AMap's cloud, not available here): the places of PlaceList whose
// name contains the keyword (poi id = line number, address = district), answered on the main thread with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InputtipsListener listener;
	private InputtipsQuery query;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void setQuery(InputtipsQuery query) {
		this.query = query;
	}

	public void requestInputtipsAsyn() {
		// The query's city is held but never used here; the SDK uses it to narrow the tips.
		final String keyword = query.keyword;
		handler.post(new Runnable() {
			public void run() {
				List<Tip> tips = new ArrayList<Tip>();
				List<String[]> places = PlaceList.read();
				for (int i = 0; i < places.size(); i++) {
					String[] p = places.get(i);
					if (p[0].contains(keyword))
						tips.add(new Tip(String.valueOf(i + 1), p[0], p[1],
								new LatLonPoint(Double.parseDouble(p[2]), Double.parseDouble(p[3]))));
				}
				listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
