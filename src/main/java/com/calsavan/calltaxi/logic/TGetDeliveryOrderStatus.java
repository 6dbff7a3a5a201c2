/*
 * Polls the delivery order detail for one order id every 10 seconds by sending a
 * THDeliveryGetOrderDetail through THttpUtils on a daemon Timer; each start first cancels the
 * previous poll, so at most one poll from this instance runs.
 */
package com.calsavan.calltaxi.logic;

import com.calsavan.calltaxi.model.http.delivery.client.THDeliveryGetOrderDetail;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 	 定时获取快递订单详情
 */
public class TGetDeliveryOrderStatus {
	
	/** 单例 */
	private static TGetDeliveryOrderStatus ins = new TGetDeliveryOrderStatus();
	
	protected TGetDeliveryOrderStatus(){
	}
	
	/** 
	 * 获取单例
	 * @return
	 */
	public static TGetDeliveryOrderStatus getInstance(){
		if (null == ins){
			synchronized (TGetDeliveryOrderStatus.class) {
				if (null == ins){
					ins = new TGetDeliveryOrderStatus();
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
		// Stopping first keeps a second start from leaving the earlier timer running.
		stopHttpGetOrderInfo();
		
		// 获取订单状态
		taskGetOrderInfo = new TimerTask() {
			@Override
			public void run() {
				THDeliveryGetOrderDetail getOrderDetail = new THDeliveryGetOrderDetail();
				getOrderDetail.setOrderId(orderId);
				THttpUtils.getInstance().sendData(getOrderDetail);
			}
		};
		// 每10s获取一次订单信息
		timerGetOrderInfo = new Timer(true);
		// Delay 0 sends the first request at once, then one every 10,000 ms.
		timerGetOrderInfo.schedule(taskGetOrderInfo, 0, 1000 * 10); // (task, delay, period) 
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
