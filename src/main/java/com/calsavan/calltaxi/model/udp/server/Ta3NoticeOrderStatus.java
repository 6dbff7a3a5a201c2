/*
 * Order status notice whose JSON text in json is decoded by byte2proto into a smaller
 * Ta3JNoticeOrderStatus. As in the other notice classes, the superclass decode fills json first
 * and Gson then parses it. A JsonSyntaxException is logged and leaves the previous orderStatus in
 * place. toString also appends the superclass's own text.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.model.udp.dataType.TEndString;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

public class Ta3NoticeOrderStatus extends TICon2ServerProtoItem {

	/**
	 * Marked isField=false and set only from the parsed JSON; it starts as an empty instance.
	 */
	@TProAnno(isField=false)
	private Ta3JNoticeOrderStatus orderStatus = new Ta3JNoticeOrderStatus();
	/**
	 * Raw JSON text holder that byte2proto reads through getStr.
	 */
	private TEndString json = new TEndString();

	@Override
	public void byte2proto(byte[] msg, int index) {
		super.byte2proto(msg, index);
		try{
		orderStatus = new Gson().fromJson(json.getStr(),
				Ta3JNoticeOrderStatus.class);
		}catch(JsonSyntaxException e)
		{
			TTools.javaErr(e);
		}
	}

	public Ta3JNoticeOrderStatus getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Ta3JNoticeOrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}

	public TEndString getJson() {
		return json;
	}

	public void setJson(TEndString json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return "Ta3NoticeOrderStatus [orderStatus=" + orderStatus + ", json="
				+ json + ", toString()=" + super.toString() + "]";
	}

	/**
	 * Gson maps JSON keys to these field names. cancelres, ordertime, carno and empcode have no
	 * initial value, so they stay null whenever their key is missing or the text failed to parse.
	 */
	public class  Ta3JNoticeOrderStatus {
		private boolean res;
		private String msg = "";
		private int orderid;
		private int orderstate;
		private String cancelres;
		private String ordertime;
		private String carno;
		private String empcode;
	
		public boolean isRes() {
			return res;
		}
		public void setRes(boolean res) {
			this.res = res;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public int getOrderid() {
			return orderid;
		}
		public void setOrderid(int orderid) {
			this.orderid = orderid;
		}
		public int getOrderstate() {
			return orderstate;
		}
		public void setOrderstate(int orderstate) {
			this.orderstate = orderstate;
		}
		public String getCancelres() {
			return cancelres;
		}
		public void setCancelres(String cancelres) {
			this.cancelres = cancelres;
		}
		public String getOrdertime() {
			return ordertime;
		}
		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}
		public String getCarno() {
			return carno;
		}
		public void setCarno(String carno) {
			this.carno = carno;
		}
		public String getEmpcode() {
			return empcode;
		}
		public void setEmpcode(String empcode) {
			this.empcode = empcode;
		}
		@Override
		public String toString() {
			return "Ta3JNoticeOrderStatus [res=" + res + ", msg=" + msg
					+ ", orderid=" + orderid + ", orderstate=" + orderstate
					+ ", cancelres=" + cancelres + ", ordertime=" + ordertime
					+ ", carno=" + carno + ", empcode=" + empcode + "]";
		}
		
	
	}


}
