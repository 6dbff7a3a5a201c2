// Stand-in for the AMap SDK's LocationSource (the map is a renderer, not available here): the app's own position feed,
// activated when the my-location layer is enabled.
package com.amap.api.maps;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
	}
}
