/*
 * Serializable plain record of a payment notice whose public fields are read and written directly.
 * The explicit serialVersionUID keeps serialized forms compatible as long as it stays unchanged.
 * String fields start empty rather than null.
 */
package com.calsavan.calltaxi.model.udp.server;

import java.io.Serializable;

public class TJPayNotice implements Serializable{
	private static final long serialVersionUID = 5197956947347313295L;
	public int orderid;
	public double log;
	public double lat;
	public double totle_fee;
	public String empCode = "";
	public String tradeTime = "";
	public String devId = "";
	public String cph = "";
	public String minus = "";//订单最终优惠
	public String pay_fee = "";//订单最终实付金额
	public String tripTicketNo = "";//订单流水号
	public String note = "";//消息描述
	public String color = "";//乘客端显示顏色 0黑1绿2黄
	@Override
	public String toString() {
		return "TJPayNotice [orderid=" + orderid + ", empCode=" + empCode
				+ ", log=" + log + ", lat=" + lat + ", tradeTime=" + tradeTime
				+ ", totle_fee=" + totle_fee + ", devId=" + devId + ", cph="
				+ cph + ", minus=" + minus + ", pay_fee=" + pay_fee
				+ ", tripTicketNo=" + tripTicketNo + ", note=" + note
				+ ", color=" + color + "]";
	}
	
	
}
