// Stand-in for the WeChat SDK's PayReq (billing, not available here): the fields of a WeChat payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public static final int TYPE = 5; // a payment request

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public int getType() {
		return TYPE;
	}
}
