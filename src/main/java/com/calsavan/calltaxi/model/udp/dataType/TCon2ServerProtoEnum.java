/*
 * Maps one-byte message ids to message body classes for the server link, split into ids the client
 * sends and ids it receives. Each constant pairs an id with the class named in its TEnumAnno, and
 * getSendCls and getRecvCls hand the two holder classes to the proto library. TCon2Server's static
 * block registers this class through getProtoEnumType, so lookups in both directions come from
 * this table.
 */
package com.calsavan.calltaxi.model.udp.dataType;

import com.calsavan.baselibs.proto.anno.TEnumAnno;
import com.calsavan.baselibs.proto.interfaces.TIProtocolEnum;
import com.calsavan.calltaxi.model.udp.client.T00HeartBeat;
import com.calsavan.calltaxi.model.udp.client.T03GenRes;
import com.calsavan.calltaxi.model.udp.server.T81GenRes;
import com.calsavan.calltaxi.model.udp.server.T82OrderProcess;
import com.calsavan.calltaxi.model.udp.server.T83NoticeOrderStatus;
import com.calsavan.calltaxi.model.udp.server.T87PayNotice;
import com.calsavan.calltaxi.model.udp.server.T88RealCost;
import com.calsavan.calltaxi.model.udp.server.Ta3NoticeOrderStatus;
import com.calsavan.calltaxi.model.udp.server.Ta7PayNotice;

/**	
 * 消息ID与协议类的对应表
 * <br> ClassName: TCon2ServerProtoEnum 
 */
public class TCon2ServerProtoEnum implements TIProtocolEnum {

	@Override
	public Class<?> getSendCls() {
		return client.class;
	}

	@Override
	public Class<?> getRecvCls() {
		return server.class;
	}

	public static class client {
		@TEnumAnno(cls = T00HeartBeat.class)
		public static final byte T00HeartBeat =	0x00;
		@TEnumAnno(cls = T03GenRes.class)
		public static final byte T03GenRes =	0x03;
	}
	
	public static class server {
		/**
		 * Ids above 0x7F need the cast and are stored as negative bytes, for example 0x81 becomes
		 * -127 and 0xa7 becomes -89.
		 */
		@TEnumAnno(cls = T81GenRes.class)
		public static final byte T81GenRes =	(byte)0x81;
		@TEnumAnno(cls = T82OrderProcess.class)
		public static final byte T82OrderProcess =	(byte)0x82;
		@TEnumAnno(cls = T83NoticeOrderStatus.class)
		public static final byte T83NoticeOrderStatus =	(byte)0x83;
		@TEnumAnno(cls = Ta3NoticeOrderStatus.class)
		public static final byte Ta3NoticeOrderStatus =	(byte)0xa3;
		@TEnumAnno(cls = Ta7PayNotice.class)
		public static final byte Ta7PayNotice =	(byte)0xa7;
		@TEnumAnno(cls = T87PayNotice.class)
		public static final byte T87PayNotice =	(byte)0x87;
		@TEnumAnno(cls = T88RealCost.class)
		public static final byte T88RealCost =	(byte)0x88;
	}

}
