/*
 * Serializable plain record with public numeric and string fields; the strings start empty rather
 * than null, and toString lists every field except tran_fee.
 */
package com.calsavan.calltaxi.model.udp.server;

import java.io.Serializable;

public class TJRealCost implements Serializable{
	private static final long serialVersionUID = 1L;
	public int orderid;
	public double log;
	public double lat;
	public double tran_fee;
	public double totle_fee;
	
	public String empCode = "";
	public String tradeTime = "";
	public String note = "";

	@Override
	public String toString() {
		return "TJRealCost [orderid=" + orderid + ", empCode=" + empCode
				+ ", log=" + log + ", lat=" + lat + ", tradeTime=" + tradeTime
				+ ", totle_fee=" + totle_fee + ", note=" + note + "]";
	}

}
