/*
 * Samples network availability every 10 seconds on a daemon Timer and caches the result in a flag
 * that isConn reads without blocking. The flag starts true, so callers see connected until the
 * first sample ends, and setConn overrides it only until the next sample.
 */
package com.calsavan.calltaxi.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.utils.TGlobalData;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 定时检测网络连接状态
 */
public class TGetNetConn {
	
	/** 单例 */
	private static TGetNetConn ins = new TGetNetConn();
	
	private TGetNetConn(){
	}
	
	/** 
	 * 获取单例
	 * @return
	 */
	public static TGetNetConn getInstance(){
		if (null == ins){
			synchronized (TGetNetConn.class) {
				if (null == ins){
					ins = new TGetNetConn();
				}
			}
		}
		return ins;
	}
	
	/**
	 * 定时检测网络连接
	 */
	private TimerTask taskGetIsConn;
	private Timer timerGetIsConn;
	/**
	 * volatile because the timer thread writes it while other threads read it.
	 */
	private volatile boolean isConn = true;
	
	/**
	 * 开始检测网络连接
	 */
	public synchronized void start(){
		// Stopping first keeps a repeated start from running two timers.
		stop();
		
		// 检测网络连接
		taskGetIsConn = new TimerTask() {
			@Override
			public void run() {
				isConn = isNetConn();
			}
		};
		
		// 每10s检测一次网络连接
		timerGetIsConn = new Timer(true);
		timerGetIsConn.schedule(taskGetIsConn, 0, 1000 * 10); // (task, delay, period) 
	}
	
	public boolean isConn(){
		return isConn;
	}
	
	public void setConn(boolean isConn) {
		this.isConn = isConn;
	}

	/**
	 * Returns false when there is no active network, when it is not available, or when the lookup
	 * throws, for example if TGlobalData.context is null.
	 */
	private boolean isNetConn(){
		boolean res = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) TGlobalData.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if ((null != networkInfo) && (networkInfo.isAvailable())){
				res = true;
			}else{
				res = false;
			}
			TTools.javaDeb("isNetConn : " + res);
		}catch(Exception e){
			TTools.javaErr(e);
		}
		return res;
	}
	
	/** 
	 * 停止检测网络连接
	 */
	public synchronized void stop(){
		if (null != taskGetIsConn){
			taskGetIsConn = null;
		}
		if (null != timerGetIsConn){
			timerGetIsConn.cancel();
			timerGetIsConn.purge();
		}
		timerGetIsConn = null;
	}
	
}
