/*
 * Shows toasts from any thread using one reused Toast. Text and duration are packed into a Bundle
 * and posted to a main-looper handler when the caller is off the UI thread.
 */
package com.calsavan.baselibs.widgets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;

/**
 * 用于弹toast
 */
public class ToastUtils {
	private static ToastUtils toastUtils = new ToastUtils();
	private String S_DATA="S_DATA";
	private String S_TIME="S_TIME";
	private ToastUtils() {

	}

	public static ToastUtils getInstance() {
		if (toastUtils == null) {
			toastUtils = new ToastUtils();
		}
		return toastUtils;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			try{
			String txt = msg.getData().getString(S_DATA);
			int time = msg.getData().getInt(S_TIME);
			showToastNoThread(txt,time);
			}catch (Exception e){
				TTools.javaErr(e);
			}
		}
	};

	Toast toast=null;
	public void showToast(int sId,int time) {
		showToast(TSysGlobalData.context.getString(sId) ,time);
	}

	public void showToast(String s) {
		// Defaults to the long duration.
		showToast(s, Toast.LENGTH_LONG);
	}
	public void showToast(String s,int time) {
		try {
			// On the UI thread the toast is shown directly; on any other thread it goes through
			// the handler.
			if (Thread.currentThread().equals(TSysGlobalData.uiThread)) {
				showToastNoThread(s,time);
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString(S_DATA, s);
				bundle.putInt(S_TIME, time);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
	}
	private void showToastNoThread(String s,int time){
	 // The Toast is created once with the global context. Later calls change its text and duration
	 // and show it again instead of making a new Toast.
	 if(toast==null) {
		 toast = Toast.makeText(TSysGlobalData.context, s, time);
	 }
	 toast.setText(s);
	 toast.setDuration(time);
	 toast.show();
	}
}
