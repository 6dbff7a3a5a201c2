/*
 * Order status notice from the server: the bytes carry a JSON text in json, and byte2proto turns
 * it into a T83JNoticeOrderStatus. The superclass decode runs first so that json is filled before
 * Gson parses it. A syntax error is logged through TTools.javaErr and orderStatus keeps its
 * previous object, which for a fresh instance is the empty default. Callers read the decoded
 * fields through getOrderStatus, while getJson exposes the raw text wrapper.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.model.udp.dataType.TEndString;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

public class T83NoticeOrderStatus extends TICon2ServerProtoItem {

	@TProAnno(isField=false)
	private static final long serialVersionUID = 1172913190694163085L;

	/**
	 * Marked isField=false and filled only by byte2proto from the JSON text, while json below
	 * carries no such mark.
	 */
	@TProAnno(isField=false)
	private T83JNoticeOrderStatus orderStatus = new T83JNoticeOrderStatus();
	/**
	 * Holder for the JSON text that byte2proto hands to Gson through getStr.
	 */
	private TEndString json = new TEndString();

	@Override
	public void byte2proto(byte[] msg, int index) {
		super.byte2proto(msg, index);
		// Only JsonSyntaxException is caught; any other exception from Gson or getStr leaves this
		// method.
		try{
		orderStatus = new Gson().fromJson(json.getStr(),
				T83JNoticeOrderStatus.class);
		}catch(JsonSyntaxException e)
		{
			TTools.javaErr(e);
		}
	}

	public T83JNoticeOrderStatus getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(T83JNoticeOrderStatus orderStatus) {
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
		return "T83NoticeOrderStatus [orderStatus=" + orderStatus + ", json="
				+ json + "]";
	}

	/**
	 * Gson fills these fields by matching JSON keys to the names exactly, so a key such as orderid
	 * or carno lands here only while the field keeps that spelling. Keys with no matching field
	 * are ignored.
	 */
	public class  T83JNoticeOrderStatus {
		/**
		 * res, orderid, orderstate and the other primitives are false or zero when the JSON omits
		 * them.
		 */
		private boolean res;
		private String msg = "";
		private int orderid;
		private int orderstate;
		private String carno = "";
		/**
		 * carLongitude, carLatitude and speed are doubles, so JSON numbers with fractions are kept
		 * as sent.
		 */
		private double carLongitude;
		private double carLatitude;
		private double speed;
		private String simno = "";
		private String cancelres = "";
		
		private String name = "";
		private String sex = "";
		private int starlevel;
		private String ownername = "";
		private String empcode = "";
		private String tel = "";
		private int veltype;
		private String mtype = "";
		private double yj;
		private String zxsj = "";
		private double lcfy;
		private double dhfy;
		
		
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
		public String getCarno() {
			return carno;
		}
		public void setCarno(String carno) {
			this.carno = carno;
		}
		public double getCarLongitude() {
			return carLongitude;
		}
		public void setCarLongitude(double carLongitude) {
			this.carLongitude = carLongitude;
		}
		public double getCarLatitude() {
			return carLatitude;
		}
		public void setCarLatitude(double carLatitude) {
			this.carLatitude = carLatitude;
		}
		public double getSpeed() {
			return speed;
		}
		public void setSpeed(double speed) {
			this.speed = speed;
		}
		public String getSimno() {
			return simno;
		}
		public void setSimno(String simno) {
			this.simno = simno;
		}
		public String getCancelres() {
			return cancelres;
		}
		public void setCancelres(String cancelres) {
			this.cancelres = cancelres;
		}
		
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public int getStarlevel() {
			return starlevel;
		}
		public void setStarlevel(int starlevel) {
			this.starlevel = starlevel;
		}
		public String getOwnername() {
			return ownername;
		}
		public void setOwnername(String ownername) {
			this.ownername = ownername;
		}
		public String getEmpcode() {
			return empcode;
		}
		public void setEmpcode(String empcode) {
			this.empcode = empcode;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public int getVeltype() {
			return veltype;
		}
		public void setVeltype(int veltype) {
			this.veltype = veltype;
		}
		public String getMtype() {
			return mtype;
		}
		public void setMtype(String mtype) {
			this.mtype = mtype;
		}
		public double getYj() {
			return yj;
		}
		public void setYj(double yj) {
			this.yj = yj;
		}
		public String getZxsj() {
			return zxsj;
		}
		public void setZxsj(String zxsj) {
			this.zxsj = zxsj;
		}
		public double getLcfy() {
			return lcfy;
		}
		public void setLcfy(double lcfy) {
			this.lcfy = lcfy;
		}
		public double getDhfy() {
			return dhfy;
		}
		public void setDhfy(double dhfy) {
			this.dhfy = dhfy;
		}
		@Override
		public String toString() {
			return "T83JNoticeOrderStatus [res=" + res + ", msg=" + msg
					+ ", orderid=" + orderid + ", orderstate=" + orderstate
					+ ", carno=" + carno + ", carLongitude=" + carLongitude
					+ ", carLatitude=" + carLatitude + ", speed=" + speed
					+ ", simno=" + simno + ", cancelres=" + cancelres
					+ ", name=" + name + ", sex=" + sex + ", starlevel="
					+ starlevel + ", ownername=" + ownername + ", empcode="
					+ empcode + ", tel=" + tel + ", veltype=" + veltype
					+ ", mtype=" + mtype + ", yj=" + yj + ", zxsj=" + zxsj
					+ ", lcfy=" + lcfy + ", dhfy=" + dhfy + "]";
		}

		
	}


}
