/*
 * Loading indicator shown as one shared dialog with a spinning image and a message line.
 * getInstance builds a new dialog whenever the activity stored in TGlobalData changes, so the
 * dialog belongs to that activity. Each show cancels any pending timeout on the static main-thread
 * handler and schedules a new one. The default timeout of 15 seconds dismisses the dialog if it is
 * still visible and shows a network-failure toast. The back key is consumed, so the dialog closes
 * only through dismiss or the timeout.
 */
package com.calsavan.calltaxi.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.utils.TGlobalData;

/**
 * 自制进度条
 */
public class THudProgressDialog extends Dialog {
	/**
	 * show reads getTimeoutTime each time it schedules, and runs onTimeout on the main thread when
	 * that many milliseconds pass.
	 */
	public interface TIProcessDialogTimeOut {
		public void onTimeout();

		public long getTimeoutTime();
	}

	// 单例
	private static THudProgressDialog hudProgressDialog = new THudProgressDialog(
			TGlobalData.activity, R.style.Dialog);

	private Context context = null;
	private ImageView ivLoading = null;
	private TextView tvMsg = null;
	private RotateAnimation rotateAnimation = null;
	private TIProcessDialogTimeOut dialogTimeOut;
	/** 超时计时: 再次显示时取消上次显示的计时 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param theme
	 *            主题ID,开发者可以自定义
	 */
	@SuppressLint("InflateParams")
	private THudProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.d_loading, null);

		ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
		tvMsg = (TextView) view.findViewById(R.id.tv_hud_message);

		// 旋转动画
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotate_refresh_drawable_default);

		ivLoading.setAnimation(rotateAnimation);
		setContentView(view);

		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);

		setDialogTimeOut(new TIProcessDialogTimeOut() {

			@Override
			public long getTimeoutTime() {
				// 1000 * 15 = 15000 ms, i.e. 15 seconds.
				return 1000 * 15;
			}

			@Override
			public void onTimeout() {
				// Goes through getInstance, so it acts on the dialog of the current activity.
				// dismiss does not cancel the timer, and this isShowing check stops a timeout
				// after a normal close from showing the toast.
				if (THudProgressDialog.getInstance().isShowing()) {
					THudProgressDialog.getInstance().dismiss();
					ToastUtils.getInstance().showToast("网络连接失败，请检查您的网络");
				}
			}
		});

	}

	public TIProcessDialogTimeOut getDialogTimeOut() {
		return dialogTimeOut;
	}

	public void setDialogTimeOut(TIProcessDialogTimeOut dialogTimeOut) {
		this.dialogTimeOut = dialogTimeOut;
	}

	public static THudProgressDialog getInstance() {
		// Compares by reference, so the dialog built at class load for the activity of that moment
		// is replaced once a different activity is stored.
		if (hudProgressDialog == null || hudProgressDialog.context != TGlobalData.activity) {
			hudProgressDialog = new THudProgressDialog(TGlobalData.activity,
					R.style.Dialog);
		}
		return hudProgressDialog;
	}

	/**
	 * 设置提示消息
	 * 
	 * @param msg消息内容
	 */
	public void setMessage(String msg) {
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}

	public void setMessage(int resId) {
		if (tvMsg != null) {
			tvMsg.setText(context.getString(resId));
		}
	}

	@Override
	public void show() {
		super.show();
		// Passing null removes every pending runnable on this handler, so only the latest show
		// keeps a timer. Because the handler is static, this reaches across all instances.
		handler.removeCallbacksAndMessages(null);
		if (dialogTimeOut != null) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dialogTimeOut.onTimeout();
				}
			}, dialogTimeOut.getTimeoutTime());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Consuming the back key means setCancelable(true) never closes the dialog through it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
