/*
 * General response body, registered as id 0x03 in TCon2ServerProtoEnum, that reports how a
 * received command was handled. resUnicode and resId identify the command being answered, and res
 * holds one of the TRESULT codes; the class is a plain holder filled through its constructors and
 * setters.
 */
package com.calsavan.calltaxi.model.udp.client;

import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

/**	0x03 通用回应结构体
 * <br> ClassName: T03GenRes 
 */
public class T03GenRes extends TICon2ServerProtoItem {

	@TProAnno(isField = false)
	private static final long serialVersionUID = -2682939122271719619L;
	/**	回应命令标识 */
	private int resUnicode = 0;
	/**	回应命令 */
	private byte resId = 0;
	/**	回应结果	@see #TRESULT */
	private byte res = 0;
	
	public T03GenRes() {
		super();
	}
	
	public T03GenRes(int resUnicode, byte resId, byte res) {
		super();
		this.resUnicode = resUnicode;
		this.resId = resId;
		this.res = res;
	}

	@Override
	public String toString() {
		return "T03GenRes [resUnicode=" + resUnicode + ", resId=" + resId
				+ ", res=" + res + "]";
	}
	
	public int getResUnicode() {
		return resUnicode;
	}

	public void setResUnicode(int resUnicode) {
		this.resUnicode = resUnicode;
	}

	public byte getResId() {
		return resId;
	}

	public void setResId(byte resId) {
		this.resId = resId;
	}

	public byte getRes() {
		return res;
	}

	public void setRes(byte res) {
		this.res = res;
	}

	/**
	 * These are compile-time byte constants, so T03GenRes.TRESULT.SUCCESS can be read without an
	 * instance even though this nested class is not static.
	 */
	public class TRESULT {
		public static final byte SUCCESS = 0 ;	//	成功
		public static final byte FAILED = 1 ;	//	失败
		public static final byte ERROR = 2 ;	//	错误
	}
}
