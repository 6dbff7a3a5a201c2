/*
 * Reply body carrying uniCode, ansId and res, built either empty with all three at zero or from
 * the three values at once. Only serialVersionUID is marked @TProAnno(isField=false), which sets
 * it apart from the three data fields, and toString lists the three values.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

public class T81GenRes extends TICon2ServerProtoItem {

	@TProAnno(isField=false)
	private static final long serialVersionUID = 5046406628247972341L;

	private int uniCode=0;
	private byte ansId=0;
	private byte res= 0;

	public T81GenRes() {
		
	}
	public T81GenRes(int uniCode, byte ansId, byte res) {
		super();
		this.uniCode = uniCode;
		this.ansId = ansId;
		this.res = res;
		
	}

	@Override
	public String toString() {
		return "T81GenRes [uniCode=" + uniCode + ", ansId=" + ansId + ", res="
				+ res + "]";
	}

	public int getUniCode() {
		return uniCode;
	}

	public void setUniCode(int uniCode) {
		this.uniCode = uniCode;
	}

	public byte getAnsId() {
		return ansId;
	}

	public void setAnsId(byte ansId) {
		this.ansId = ansId;
	}

	public byte getRes() {
		return res;
	}

	public void setRes(byte res) {
		this.res = res;
	}

	
	
}
