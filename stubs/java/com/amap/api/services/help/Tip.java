// Stand-in for the AMap search SDK's Tip (search is AMap's cloud, not available here): one place offered for a keyword.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
	private final String poiID;
	private final String name;
	private final String address;
	private final LatLonPoint point;

	Tip(String poiID, String name, String address, LatLonPoint point) {
		this.poiID = poiID;
		this.name = name;
		this.address = address;
		this.point = point;
	}

	public String getPoiID() {
		return poiID;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
