/*
 * Message type carrying a single string field, data. Nothing in this class reads or parses it.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

/**
 * 实际费用（JSON）
 */
public class T88RealCost extends TICon2ServerProtoItem {

	@TProAnno(isField=false)
	private static final long serialVersionUID = -2207156315373912042L;
	/**
	 * Has no initializer, so getData returns null until the field is set.
	 */
	private String data;

	public T88RealCost() {
	}

	public String getData() {
		return data;
	}
}
