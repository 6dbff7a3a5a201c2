// Stand-in for the AMap location SDK's listener (location is a device, not available here).
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
