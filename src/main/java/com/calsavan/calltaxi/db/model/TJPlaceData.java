/*
 * Serializable place with a title, a description and a latitude/longitude pair. The strings start
 * as "", not null, and the coordinates start at 0. The fixed serialVersionUID keeps stored
 * instances readable after fields are added.
 */
package com.calsavan.calltaxi.db.model;

import java.io.Serializable;

/**
 * 地点信息（保存在 TDBMapSearchWords 的 data 中）
 */
public class TJPlaceData implements Serializable {

	private static final long serialVersionUID = 3349286218460316705L;
	private String title = "";
	private String desc = "";
	private double lat;
	private double lon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
