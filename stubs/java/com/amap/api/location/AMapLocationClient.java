// Stand-in for the AMap location SDK's client (location is a device, not available here): reports the position and city
// given by the system properties amap.location ("lat,lon"), amap.citycode and amap.city (missing ones read as ""), read
// at each report, on startLocation and then every interval (unless onceLocation), on the main thread. Without
// amap.location it reports error 12, as a phone without a fix would.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;

	private final Runnable report = new Runnable() {
		public void run() {
			String pos = System.getProperty("amap.location");
			AMapLocation location;
			if (pos == null) {
				location = new AMapLocation(12, "no position: system property amap.location is not set", 0, 0, "", "");
			} else {
				String[] ll = pos.split(",");
				location = new AMapLocation(0, "success", Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()),
						System.getProperty("amap.citycode", ""), System.getProperty("amap.city", ""));
			}
			if (!option.onceLocation)
				handler.postDelayed(this, option.interval);
			if (listener != null)
				listener.onLocationChanged(location);
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stopLocation() {
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
	}
}
