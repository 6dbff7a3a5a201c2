/*
 * Heartbeat message body, registered as id 0x00 in TCon2ServerProtoEnum, that carries the current
 * order id and a status byte inside a TCon2Server packet. It implements TIResendMessage by
 * returning its tAReMessage field, which is marked TProAnno(isField = false) like
 * serialVersionUID, unlike the two payload fields.
 */
package com.calsavan.calltaxi.model.udp.client;

import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;
import com.calsavan.calltaxi.model.udp.resendmessage.TAResendMessageItem;
import com.calsavan.calltaxi.model.udp.resendmessage.TIResendMessage;

/**	0x00 心跳结构体
 * <br> ClassName: T00HeartBeat 
 */
public class T00HeartBeat extends TICon2ServerProtoItem implements TIResendMessage{

	@TProAnno(isField = false)
	private static final long serialVersionUID = 8602883388706302216L;
	private int currOrderId = 0;
	private byte status = 0;
	@TProAnno(isField = false)
	private TAResendMessageItem tAReMessage = null;
	
	public T00HeartBeat() {
		super();
	}
	
	/**
	 * Both payload values stay 0 when the no-argument constructor is used instead.
	 */
	public T00HeartBeat(int currOrderId, byte status) {
		super();
		this.currOrderId = currOrderId;
		this.status = status;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getCurrOrderId() {
		return currOrderId;
	}

	public void setCurrOrderId(int currOrderId) {
		this.currOrderId = currOrderId;
	}

	@Override
	public String toString() {
		return "T00HeartBeat [currOrderId=" + currOrderId + ", status="
				+ status + "]";
	}

	@Override
	public TAResendMessageItem getResendMsg() {
		return tAReMessage;
	}
}
