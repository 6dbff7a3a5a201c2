// Stand-in for the AMap location SDK's client options (location is a device, not available here): holds what is set;
// the client reads onceLocation and interval.
package com.amap.api.location;

public class AMapLocationClientOption {
	private AMapLocationMode locationMode;
	private boolean needAddress;
	boolean onceLocation;
	private boolean wifiActiveScan;
	private boolean mockEnable;
	long interval = 2000;

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
		this.wifiActiveScan = wifiActiveScan;
	}

	public void setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
