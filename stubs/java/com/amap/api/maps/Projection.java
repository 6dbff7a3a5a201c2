// Stand-in for the AMap SDK's Projection (the map is a renderer, not available here): the visible region worked out from
// the camera and the view's size, with the 256-pixel web-mercator tiles of zoom level z.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public VisibleRegion getVisibleRegion() {
		double lonPerPx = 360 / (256 * Math.pow(2, camera.zoom));
		double latPerPx = lonPerPx * Math.cos(Math.toRadians(camera.target.latitude));
		double dLat = latPerPx * height / 2, dLon = lonPerPx * width / 2;
		LatLng t = camera.target;
		return new VisibleRegion(new LatLngBounds(new LatLng(t.latitude - dLat, t.longitude - dLon),
				new LatLng(t.latitude + dLat, t.longitude + dLon)));
	}
}
