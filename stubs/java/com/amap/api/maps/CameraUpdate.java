// Stand-in for the AMap SDK's CameraUpdate (the map is a renderer, not available here): a camera move; zoom NaN keeps the zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
