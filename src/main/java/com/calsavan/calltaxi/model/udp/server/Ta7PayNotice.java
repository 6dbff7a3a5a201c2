/*
 * Subclass of T87PayNotice that adds no fields. It inherits data and getData and differs only in
 * its type and serialVersionUID.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.calsavan.baselibs.proto.anno.TProAnno;

/**
 * 同城快递支付通知（JSON）
 */
public class Ta7PayNotice extends T87PayNotice {

	@TProAnno(isField=false)
	private static final long serialVersionUID = 4376158253906612754L;

	public Ta7PayNotice() {
	}
}
