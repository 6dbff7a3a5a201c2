/*
 * Plain HTTP GET helpers. doGet fetches a URL and returns the body decoded as UTF-8. doGetAsyn
 * runs doGet on a new thread and passes the result to a callback.
 */
package com.calsavan.calltaxi.logic;

import com.calsavan.baselibs.tools.TTools;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http get 请求
 */
public abstract class TAHttpUtils {

	/** 请求完成回调 */
	public interface THttpCb {
		void onRequestComplete(String result);
	}

	/** 
	 * 在新线程中get请求, 结果交给cb
	 */
	public void doGetAsyn(final String url, final THttpCb cb) {
		// One new thread per call. The callback runs on that background thread, not the UI thread,
		// so UI work inside it must be posted back.
		new Thread() {
			@Override
			public void run() {
				// cb must not be null, or the background thread ends with a NullPointerException
				// after the request.
				cb.onRequestComplete(doGet(url));
			}
		}.start();
	}

	/** 
	 * 同步get请求, 失败返回""
	 */
	public String doGet(String url) {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 5 s, and each read may block up to 10 s.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			char[] buf = new char[1024];
			// Reads in 1024-char chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;) {
				sb.append(buf, 0, n);
			}
			in.close();
		} catch (Exception e) {
			TTools.javaErr(e);
			return "";
		} finally {
			// The connection is released whether the read succeeded or failed.
			if (conn != null)
				conn.disconnect();
		}
		return sb.toString();
	}
}
