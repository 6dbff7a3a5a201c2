/*
 * Holds the retry state of one resendable message and the two hooks TResendMessage calls on it.
 * Its pass resends while the gap since lastTime exceeds timeSpan and sendCount is below
 * totalCount. It calls doSelf once sendCount reaches totalCount, and drops the message as soon as
 * disposeReceive returns true.
 */
package com.calsavan.calltaxi.model.udp.resendmessage;

import com.calsavan.baselibs.proto.absclass.TAProtocolItem;

public abstract class TAResendMessageItem {
	private long lastTime;
	private int sendCount;
	private long timeSpan;
	private int totalCount;
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public int getSendCount() {
		return sendCount;
	}
	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}
	public long getTimeSpan() {
		return timeSpan;
	}
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public TAResendMessageItem(){
	}
	public TAResendMessageItem(long timespan,int totalcount)
	{
		timeSpan = timespan;
		totalCount = totalcount;
	}
	
	public abstract boolean  disposeReceive(TAProtocolItem msg);
	public abstract Object doSelf(Object data);
	
}
