/*
 * Marks a message body as retryable by exposing its resend bookkeeping.
 */
package com.calsavan.calltaxi.model.udp.resendmessage;

//若想重发该物体，该物体必须实现此接口。
public interface TIResendMessage {

	public TAResendMessageItem getResendMsg();
}
