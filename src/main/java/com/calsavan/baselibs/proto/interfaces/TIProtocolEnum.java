/*
 * Maps a protocol entry to the classes used for its send and receive messages.
 */
package com.calsavan.baselibs.proto.interfaces;

public interface TIProtocolEnum {
	
	Class<?> getSendCls();
	Class<?> getRecvCls();
	
}
