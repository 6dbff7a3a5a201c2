/*
 * Message type carrying a single string field, data. Nothing in this class parses that string.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

/**
 * 支付通知（JSON）
 */
public class T87PayNotice extends TICon2ServerProtoItem {

	@TProAnno(isField=false)
	private static final long serialVersionUID = 8737452311064398861L;
	/**
	 * Has no initializer, so getData returns null until the field is set.
	 */
	private String data;

	public T87PayNotice() {
	}

	public String getData() {
		return data;
	}
}
