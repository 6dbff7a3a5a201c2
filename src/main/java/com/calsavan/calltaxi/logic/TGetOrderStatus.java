/*
 * Polls the call-car result of one order every 5 seconds by sending THQueryCallCarResultByOrderId
 * through THttpUtils on a daemon Timer; each start cancels the previous poll first.
 */
package com.calsavan.calltaxi.logic;

import com.calsavan.calltaxi.model.http.client.THQueryCallCarResultByOrderId;
import com.calsavan.calltaxi.utils.TGlobalData;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 	 获取订单信息
 */
public class TGetOrderStatus {
	
	/** 单例 */
	private static TGetOrderStatus ins = new TGetOrderStatus();
	
	protected TGetOrderStatus(){
	}
	
	/** 
	 * 获取单例
	 * @return
	 */
	public static TGetOrderStatus getInstance(){
		if (null == ins){
			synchronized (TGetOrderStatus.class) {
				if (null == ins){
					ins = new TGetOrderStatus();
				}
			}
		}
		return ins;
	}
	
	/**
	 * 定时获取订单信息
	 */
	protected TimerTask taskGetOrderInfo;
	protected Timer timerGetOrderInfo;
	
	/**
	 * 开始获取订单信息
	 * @param orderId
	 */
	public synchronized void startHttpGetOrderInfo(final int orderId){
		// Stopping first keeps a repeated start from leaving an earlier timer polling another
		// order id.
		stopHttpGetOrderInfo();
		
		// 获取订单状态
		taskGetOrderInfo = new TimerTask() {
			@Override
			public void run() {
				THQueryCallCarResultByOrderId getCallCar = new THQueryCallCarResultByOrderId();
				getCallCar.setOrderId(orderId);
				// TGlobalData.sim is read on every run, so a later change is used by the next
				// request.
				getCallCar.setMobilenumber(TGlobalData.sim);
				THttpUtils.getInstance().sendData(getCallCar);
			}
		};
		// 每5s获取一次订单信息
		timerGetOrderInfo = new Timer(true);
		// Delay 0 sends the first query at once, then one every 5,000 ms.
		timerGetOrderInfo.schedule(taskGetOrderInfo, 0, 1000 * 5); // (task, delay, period) 
	}
	
	/** 
	 * 停止获取实时信息
	 */
	public synchronized void stopHttpGetOrderInfo(){
		if (null != taskGetOrderInfo){
			taskGetOrderInfo = null;
		}
		if (null != timerGetOrderInfo){
			// cancel stops future runs; a run already under way still finishes.
			timerGetOrderInfo.cancel();
			timerGetOrderInfo.purge();
		}
		timerGetOrderInfo = null;
	}
	
}
