// Stand-in for the AMap location SDK's AMapLocation (location is a device, not available here): one report of the
// phone's position and city, or an error code other than 0 when there is no fix.
package com.amap.api.location;

public class AMapLocation {
	private final int errorCode;
	private final String errorInfo;
	private final double latitude;
	private final double longitude;
	private final String cityCode;
	private final String city;

	AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String cityCode, String city) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityCode = cityCode;
		this.city = city;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCity() {
		return city;
	}
}
