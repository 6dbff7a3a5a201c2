// Stand-in for the AMap SDK's Marker (the map is a renderer, not available here): a marker's state, kept in memory; the getters let tests read it.
package com.amap.api.maps.model;

public class Marker {
	private LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;
	private boolean draggable;
	private boolean visible = true;
	private boolean infoWindowShown;
	private float rotateAngle;
	private Object object;

	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		title = options.title;
		snippet = options.snippet;
		draggable = options.draggable;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * This only sets the flag isInfoWindowShown reads. Unlike the SDK, the stub never asks an
	 * InfoWindowAdapter for a view or draws anything.
	 */
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
