/*
 * Top-level protocol object that holds one message body. The body can refer back to it through its
 * own protocol field.
 */
package com.calsavan.baselibs.proto.absclass;

import com.calsavan.baselibs.proto.interfaces.TIProtocol;

/**
 * 协议的顶层类，包含协议体<br>
 * <br>
 *
 */
public abstract class TAProtocol implements TIProtocol {
	private static final long serialVersionUID = 8387216093490951720L;
	protected TAProtocolItem msgBody;

	public TAProtocolItem getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(TAProtocolItem msgBody) {
		this.msgBody = msgBody;
	}



}
