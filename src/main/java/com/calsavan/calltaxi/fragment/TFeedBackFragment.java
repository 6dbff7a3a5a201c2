/*
 * Shows a feedback web page: onCreateView inflates the layout, sets up the WebView with no cache,
 * JavaScript and zoom controls, shows a progress overlay and loads the address from getUrl. A
 * chrome client hides the overlay once loading reaches 100 percent. A view client keeps link
 * navigation inside the same WebView and hides the WebView when a load fails. The back button
 * returns to the previous fragment through TPageCtrl.
 */
package com.calsavan.calltaxi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

@SuppressLint("InflateParams")
public class TFeedBackFragment extends TBaseFragment implements View.OnClickListener {
	private ImageButton btn_head_back;// 返回按钮
	protected TextView txt_info_title;// 标题
	// webview
	private WebView webview;
	// 进度条
	private RelativeLayout layoutProgress;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.f_feedback, null);
		
		txt_info_title = (TextView) view.findViewById(R.id.txt_info_title);
		btn_head_back = (ImageButton) view.findViewById(R.id.btn_head_back);
		btn_head_back.setOnClickListener(this);
		
		layoutProgress = (RelativeLayout) view.findViewById(R.id.layout_zxxx_progress);
		webview = (WebView) view.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置WebView不使用缓存
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); // 显示放缩按钮
	
		// The overlay stays visible until onProgressChanged reports exactly 100.
		layoutProgress.setVisibility(View.VISIBLE);
		// 设置WebView显示
		webview.setVisibility(View.VISIBLE);
		webview.setVisibility(View.VISIBLE);
		webview.loadUrl(getUrl());

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only the final progress value hides the overlay; intermediate values such as 40
				// or 80 leave it shown.
				if (progress == 100) {
					// 加载完毕去除loading图
					layoutProgress.setVisibility(RelativeLayout.GONE);
				}
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The WebView is made visible again here because onReceivedError may have hidden
				// it after an earlier failed page.
				webview.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				// Returning true after the explicit loadUrl keeps the new page in this WebView
				// instead of handing it to another app.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				webview.setVisibility(View.GONE);
			}
		});

		return view;
	}

	/**
	 * Builds the address from the feedback base URL plus the phone number and a fixed apptype of
	 * 1. For example, with sim 13800000000 the result ends in ?tel=13800000000&apptype=1. It stays
	 * an empty string when baseData is null.
	 */
	protected String getUrl() {
		String res = "";
		if (null != TGlobalData.baseData) {
			res = TGlobalData.baseData.getFeedbackUrl() + "?tel=" + TGlobalData.sim + "&apptype=1";
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		TPageCtrl.backFragment();
	}
}
