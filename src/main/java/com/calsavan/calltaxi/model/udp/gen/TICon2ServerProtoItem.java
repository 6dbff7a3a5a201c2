/*
 * Base class for this protocol's message bodies. Each instance takes TCon2Server's shared parser,
 * which makes TCon2Server's static setup run first.
 */
package com.calsavan.calltaxi.model.udp.gen;

import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.proto.anno.TProAnno;

public class TICon2ServerProtoItem extends TAProtocolItem {

	@TProAnno(isField = false)
	private static final long serialVersionUID = 6200395905548599335L;
	
	public TICon2ServerProtoItem() {
		super();
		parse = TCon2Server.parse;
	}
	
}
