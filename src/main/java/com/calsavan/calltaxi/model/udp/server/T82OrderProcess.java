/*
 * Body whose json text is decoded into a T82JOrderProcess after the bytes are read. byte2proto
 * lets the superclass fill the fields from the bytes first, then trims json and parses it with
 * Gson, replacing orderProcess. Until then orderProcess is an empty instance with res false, msg
 * empty and orderId 0.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.google.gson.Gson;
import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

public class T82OrderProcess extends TICon2ServerProtoItem{
	
	@TProAnno(isField=false)
	private static final long serialVersionUID = -5962995738399455613L;
	private String json;
	private T82JOrderProcess orderProcess = new T82JOrderProcess();

	
	public T82OrderProcess(){
		
	}
	public T82OrderProcess(String json) {
		super();
		this.json = json;
	}
	
	public String getJson() {
		return json;
	}
	public void setJson(String json) {
		this.json = json;
	}
	
	@Override
	public String toString() {
		return "T82OrderProcess [json=" + json + ", orderProcess="
				+ orderProcess + "]";
	}
	public T82JOrderProcess getOrderProcess() {
		return orderProcess;
	}
	public void setOrderProcess(T82JOrderProcess orderProcess) {
		this.orderProcess = orderProcess;
	}
	
	@Override
	public void byte2proto(byte[] msg, int index) {
		super.byte2proto(msg, index);
		// There is no catch here, so malformed text throws JsonSyntaxException out of byte2proto,
		// unlike the notice classes in this package.
		orderProcess = new Gson().fromJson(json.trim(),T82JOrderProcess.class);
	}
	/**
	 * Gson matches JSON keys to these field names, so res, msg and orderId must keep their
	 * spelling.
	 */
	public class  T82JOrderProcess {
		private boolean res = false;
		private String msg = "";
		private int orderId = 0;
		
		public T82JOrderProcess(){
			
		}
		public T82JOrderProcess(boolean res, String msg, int orderId) {
			super();
			this.res = res;
			this.msg = msg;
			this.orderId = orderId;
		}
		@Override
		public String toString() {
			return "T82JOrderProcess [res=" + res + ", msg=" + msg
					+ ", orderId=" + orderId + "]";
		}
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
		public int getOrderId() {
			return orderId;
		}
		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}
		
	}
}
