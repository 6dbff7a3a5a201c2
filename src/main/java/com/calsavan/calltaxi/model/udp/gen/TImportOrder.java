/*
 * Exposes a TResender and a boolean test against a received TCon2Server packet.
 */
package com.calsavan.calltaxi.model.udp.gen;

/**	 用于标识该条协议可以引起重发操作
 * <br> ClassName: TImportOrder 
 */
public interface TImportOrder {
	public TResender getResender();
	public boolean isResponser(TCon2Server protocol); 
}
