/*
 * Delivers each object given to noticeView to every registered TIRecvData receiver, on the thread
 * of the Handler's looper. noticeView wraps the data in a Bundle message, the handler unpacks it
 * and calls noticeRecvers, which records the current receiver and iterator in shared fields so
 * that addRecver and removeRecver, reentering the same instance lock from inside a recvData
 * callback, can adjust the running loop.
 */
package com.calsavan.calltaxi.logic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calsavan.baselibs.tools.TTools;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/** 
 *  数据接收管理器
 *  
 *  因为固定线程，可以始终让接收线程进入view层，减少切出view层的次数
 */
public class TDataRecvManager {
	
	/**  单例 */
	private static TDataRecvManager ins = new TDataRecvManager();
	
	/** 信号接收器 || recv and noticeRecvers do same things in the same thread ok*/
	private Vector<TIRecvData> recvers = new Vector<TIRecvData>();
	/**
	 * Non-null only while noticeRecvers is inside a callback; cleared afterwards so later add and
	 * remove calls take the plain path.
	 */
	private Iterator<TIRecvData> currIt = null;
	private TIRecvData currData = null;
	private Iterator<TIRecvData> iterator = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			try {
				Object udpRecv = msg.getData().get(RECV_DATA);
				TDataRecvManager.getInstance().noticeRecvers(udpRecv);
			}catch(Exception e){
				TTools.javaErr(e);
			}
		}
	};
	private final String RECV_DATA = "RECV_DATA";
	
	private TDataRecvManager(){
	}
	
	public static TDataRecvManager getInstance(){
		if (null == ins){
			synchronized (TDataRecvManager.class) {
				if (null == ins){
					ins = new TDataRecvManager();
				}
			}
		}
		return ins;
	}
	
	/** 注册接收消息 */
	public synchronized void addRecver(TIRecvData recv){
		try {
			if ((null != recv) && (null != recvers)){
				TTools.javaDeb("----addRecver : " + recv);
				if (!recvers.contains(recv)){
					recvers.add(recv);
				}
				// 添加recv回调的数据 ， 刚好在回调时添加
				if (null != currIt){
					// 获取最新的迭代器
					iterator = recvers.iterator();
					// Adding during a callback would make the running iterator fail, so a new one
					// is advanced past currData and stored in the shared iterator field that the
					// noticeRecvers loop reads; e.g. with receivers A and B, and C added during
					// A's callback, the loop goes on with B, then C.
					Object s;
					// 从最新的迭代器开始处理
					while (iterator.hasNext()){
						s = iterator.next();
						if (s == currData){
							break;
						}
					}
					currIt = iterator;
				}	
			}
		}catch(Exception e){
			TTools.javaErr(e);
		}
	}
	
	/** 注销接收消息 */
	public synchronized void removeRecver(TIRecvData recv){
		try {
			if ((null != recv) && (null != recvers)){
				TTools.javaDeb("----removeRecver : " + recv);
				
				// 移除currData的数据 ， 刚好在回调中 ， 通过当前迭代器移除
				if ((recv == currData) && (null != currIt)){
					// Removing the current receiver through its own iterator keeps the running
					// loop valid.
					currIt.remove();
				}else{
					while (recvers.contains(recv)){
						recvers.remove(recv);
					}
				}
				
			}
		}catch(Exception e){
			TTools.javaErr(e);
		}
	}
	
	/** 通知接收消息 */
	private synchronized void noticeRecvers(Object obj){
		if (null != recvers){
			try {
				iterator = recvers.iterator();
				TIRecvData rv;
				while (iterator.hasNext()){
					rv = iterator.next();
					currData = rv;
					currIt = iterator;
					rv.recvData(obj);
				}
			}catch(Exception e){
				TTools.javaErr(e);
			}
			currIt = null;
			currData = null;
		}
	}

	/** 通知view */
	public void noticeView(Serializable data){
		try {
			// 通过handler去获取数据 ， 并且是在主线程
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable(RECV_DATA, data);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}catch(Exception e){
			TTools.javaErr(e);
		}
	}
	
}
