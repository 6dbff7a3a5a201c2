// Stand-in for the AMap SDK's TextureMapView (a map renderer with native GL libraries, not available here): a plain View
// that layouts can inflate; getMap() gives the AMap that keeps camera, markers and lines in memory.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class TextureMapView extends View {
	private AMap map;

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null)
			map = new AMap(this);
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		if (map != null)
			map.handler.removeCallbacksAndMessages(null);
	}
}
