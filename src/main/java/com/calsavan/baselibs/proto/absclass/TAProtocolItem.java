/*
 * Base for protocol bodies. Encoding and decoding go to a TProtoParse owned by each instance,
 * which works on the subclass's fields. An item can also record its parent and its enclosing
 * protocol, and neither is set in this class.
 */
package com.calsavan.baselibs.proto.absclass;

import com.calsavan.baselibs.proto.interfaces.TIProtocol;
import com.calsavan.baselibs.proto.utils.TProtoParse;

import java.io.UnsupportedEncodingException;

/**
 * 协议主体，具体协议类继承此类 <br>
 * <br>
 */
public abstract class TAProtocolItem implements TIProtocol {
	private static final long serialVersionUID = -5454468762545376979L;
	/**
	 * 父协议对象
	 */
	private TIProtocol parent = null;
	
	public TIProtocol getParent() {
		return parent;
	}
	
	public void setParent(TIProtocol parent) {
		this.parent = parent;
	}
	
	/**获取协议实体的长度	 *   */
	public int getProtoItemLen(){
		int len = 0;
		try {
			// The length comes from the parser walking this object's fields. On a parse error the
			// error is logged and 0 is returned.
			len = parse.getLeftLen(this, null);
		} catch (IllegalArgumentException e) {
			TAProtoUtils.javaErr(e);
		} catch (UnsupportedEncodingException e) {
			TAProtoUtils.javaErr(e);
		} catch (IllegalAccessException e) {
			TAProtoUtils.javaErr(e);
		}
		return len;
	}
	
	protected TProtoParse parse = new TProtoParse();
	@Override
	public byte[] proto2byte(){
		return parse.msgBody2byte(this);
	}
	@Override
	public void byte2proto(byte[] msg,int index){
		parse.byte2MsgBody(this, msg, index);
	}
	
	
	
	
	private TAProtocol protocol  = null;

	public TAProtocol getProtocol() {
		return protocol;
	}

	public void setProtocol(TAProtocol protocol) {
		this.protocol = protocol;
	}
}
