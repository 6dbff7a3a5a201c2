/*
 * Callback contract through which server results reach a receiver as plain Objects.
 */
package com.calsavan.calltaxi.logic;

public interface TIRecvData {
	
	/**
	 * 接收服务器返回的结果
	 */
	public void recvData(Object recvData);

}
