/*
 * Hosts every page of the app. onCreate initializes TTools with TGlobalData, creates the
 * handler-owning singletons on the UI thread, and restores the stored sim and token into
 * TGlobalData. It then sets up TPageCtrl with TMapFragmentOne as the first page and starts the
 * shared UDP receive thread. onResume and onPause keep the static isActivityShow flag current. Key
 * presses go first to the top page from TPageCtrl, and an unhandled back key pops one page instead
 * of closing the activity.
 */
package com.calsavan.calltaxi;

import android.os.Bundle;
import android.view.KeyEvent;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TAlertDialog;
import com.calsavan.baselibs.widgets.TBaseActivity;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.TLoadingDialog;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.fragment.TMapFragmentOne;
import com.calsavan.calltaxi.logic.TDataRecvManager;
import com.calsavan.calltaxi.logic.THandlerUdp;
import com.calsavan.calltaxi.logic.THttpUtils;
import com.calsavan.calltaxi.logic.TUdpClientThread;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TMapUtil;
import com.calsavan.calltaxi.utils.TPageCtrl;

/**
 * 叫车主界面：承载各页面（TPageCtrl）
 */
public class CallTaxiActivity extends TBaseActivity {

	/** 界面是否在前台 */
	public static boolean isActivityShow = false;
	/**
	 * Stops onResume from forwarding to the top page on the activity's first resume.
	 */
	private boolean isFirstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TTools is set up before the spGetInfo calls below, which read stored values through it.
		TTools.init(this, TGlobalData.class);
		setContentView(R.layout.activity_call_taxi);
		// 带Handler的单例在UI线程创建
		ToastUtils.getInstance();
		TLoadingDialog.getInstance();
		TAlertDialog.getInstance();
		TDataRecvManager.getInstance();
		THttpUtils.getInstance();
		THandlerUdp.getInstance();
		// 恢复登录信息
		TGlobalData.sim = TTools.spGetInfo(TGlobalData.FLAG_SIM, "");
		TGlobalData.token = TTools.spGetInfo(TGlobalData.FLAG_TOKEN, "");

		// TPageCtrl is initialized before the first page is added, and that page becomes what
		// getLastFragment returns.
		TPageCtrl.init();
		TPageCtrl.addFragment(new TMapFragmentOne(), false);
		TMapUtil.getInstance();
		// UDP接收线程（进程内只启动一次）
		if (TUdpClientThread.getInstance().getState() == Thread.State.NEW) {
			TUdpClientThread.getInstance().start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityShow = true;
		// TBaseFragment 只在第一次 onResume 时调用 onTResume
		TBaseFragment fragment = TPageCtrl.getLastFragment();
		// The top page is told only on later resumes, such as returning from another app, and only
		// if TPageCtrl has a page.
		if (!isFirstResume && fragment != null) {
			fragment.onTResume();
		}
		isFirstResume = false;
	}

	@Override
	protected void onPause() {
		// The flag is cleared before super.onPause, so code that checks it during the pause
		// already sees the activity as hidden.
		isActivityShow = false;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TBaseFragment fragment = TPageCtrl.getLastFragment();
		// 页面返回false表示已处理
		if (fragment != null && !fragment.onKeyDown(keyCode, event)) {
			return true;
		}
		// The back key pops a page through TPageCtrl and is always consumed, so super never sees
		// it while this activity runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TPageCtrl.backFragment();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
