/*
 * Contract for messages that serialize to bytes and fill themselves from a byte array at an
 * offset.
 */
package com.calsavan.baselibs.proto.interfaces;

import java.io.Serializable;

public interface TIProtocol extends Serializable{

	byte[] proto2byte();
	
	void byte2proto(byte[] msgBody,int start);
	
}
