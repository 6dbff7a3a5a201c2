/*
 * Holds the resend bookkeeping for one outgoing message: two counters, the wait between sends, the
 * last send time and a ReSendMethod callback. It only stores these values. TResendInfo supplies
 * the shared codes and defaults, including the wait of 800 used when no interval is given.
 */
package com.calsavan.calltaxi.model.udp.gen;

/**	记录重发次数、方式
 * <br> ClassName: TResender 
 */
public class TResender {
	private int reSendCount;	// 已发送次数
	private int currCount;	// 当前次数
	/**
	 * Stays at TResendInfo.WAIT_TIME with the no-argument and ReSendMethod constructors; only the
	 * full constructor or the setter changes it.
	 */
	private long spiltTime = TResendInfo.WAIT_TIME;	// 该协议重发等待时间 == 间隔时间
	private long lastSendTime;	// 上次发送时间
	private ReSendMethod isResend;	// 重发方式

	public TResender() {
		super();
	}


	public TResender(int reSendCount, int currCount, long spiltTime,
			long lastSendTime, ReSendMethod isResend) {
		super();
		this.reSendCount = reSendCount;
		this.currCount = currCount;
		this.spiltTime = spiltTime;
		this.lastSendTime = lastSendTime;
		this.isResend = isResend;
	}



	/**
	 * The counters and lastSendTime start at 0 here.
	 */
	public TResender(ReSendMethod method) {
		super();
		setIsResend(method);
	}


	public int getReSendCount() {
		return reSendCount;
	}

	public void setReSendCount(int reSendCount) {
		this.reSendCount = reSendCount;
	}

	public int getCurrCount() {
		return currCount;
	}

	public void setCurrCount(int currCount) {
		this.currCount = currCount;
	}

	public long getLastSendTime() {
		return lastSendTime;
	}

	public void setLastSendTime(long lastSendTime) {
		this.lastSendTime = lastSendTime;
	}

	public ReSendMethod getIsResend() {
		return isResend;
	}

	public void setIsResend(ReSendMethod isResend) {
		this.isResend = isResend;
	}


	@Override
	public String toString() {
		return "TResender [reSendCount=" + reSendCount + ", currCount="
				+ currCount + ", spiltTime=" + spiltTime + ", lastSendTime="
				+ lastSendTime + ", isResend=" + isResend + "]";
	}



	public long getSpiltTime() {
		return spiltTime;
	}



	public void setSpiltTime(long spiltTime) {
		this.spiltTime = spiltTime;
	}


	/** 定义协议处理方法接口
	 * <br> ClassName: ReSendMethod 
	 */ 
	public static interface ReSendMethod{
		/**
		 * Returns a byte, the same type as the NEED_2_RESEND, NO_RESEND and RESEND_OVER codes in
		 * TResendInfo.
		 */
		public byte isResend();
	}

	public class TResendInfo {
		public static final byte NEED_2_RESEND = 1;
		public static final byte NO_RESEND = 0;
		public static final byte RESEND_OVER = 2;
		public static final int RESEND_TIMES = 2;	//	重发次数
		public static final long WAIT_TIME = 800;	//	等待时间
	}
}
