/*
 * Dialog with a time display, rotating images and a cancel button, counting in tenths of a second.
 * getInstance keeps one dialog per TGlobalData.context. When that context changes, it stops the
 * old dialog's timer and builds a new dialog. show starts a daemon Timer that posts a message
 * every 100 ms. The handler steps mlCount up or down, updates the text and rotation, and in
 * count-down mode calls the cancel listener and closes the dialog at zero. dismiss stops the
 * timer.
 */
package com.calsavan.baselibs.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.utils.TGlobalData;

import java.util.Timer;
import java.util.TimerTask;

public class TDaojishiDialog extends Dialog {

	private static TDaojishiDialog daojishiDialog;
	/** 单例所属的界面: 界面重建后单例随之重建 */
	private static Context daojishiContext;

	private ImageView min_progress;
	private ImageView min_progress_hand;
	private Button btCancel;
	private TextView tvTime;
	Animation rotateAnimation;
	Animation hourrotateAnimation;
	Animation secondrotateAnimation;

	private boolean isAdd = true;
	private TimerTask task;
	private Timer timer;
	private TIOnCancel onCancel;

	/**
	 * Counted in tenths of a second. Count-up mode resets it to 0 on show. Count-down mode keeps
	 * whatever setMlCount stored, so callers must set it before show.
	 */
	private int mlCount = Integer.MAX_VALUE;

	public TDaojishiDialog(Context context) {
		super(context);
		init();
	}

	public TDaojishiDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	protected TDaojishiDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	/**
	 * Contexts are compared by reference; synchronized so two callers cannot build two dialogs at
	 * once.
	 */
	public synchronized static TDaojishiDialog getInstance() {
		if (daojishiDialog == null || daojishiContext != TGlobalData.context) {
			if (daojishiDialog != null)
				daojishiDialog.stopTime();
			daojishiContext = TGlobalData.context;
			daojishiDialog = new TDaojishiDialog(TGlobalData.context);
		}
		return daojishiDialog;
	}
	public interface TIOnCancel {
		void onTCancel(Dialog dialog);
	}
	
	public int getMlCount() {
		return mlCount;
	}

	public void setMlCount(int mlCount) {
		this.mlCount = mlCount;
	}

	/**
	 * The layout must contain all four ids; a missing cancel button makes setOnClickListener
	 * throw. The cancel button only calls the listener and does not close the dialog itself.
	 */
	private void init() {

		this.setContentView(R.layout.d_daojishi);
		this.setTitle("请稍等");
		min_progress = (ImageView) this.findViewById(R.id.ivDDjs_progress);
		min_progress_hand = (ImageView) this.findViewById(R.id.ivDDjs_hand);
		tvTime = (TextView) this.findViewById(R.id.tvDdjs_time);
		btCancel = (Button) this.findViewById(R.id.btDdjs_cancel);

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onCancel != null) {
					onCancel.onTCancel(TDaojishiDialog.this);
				}
			}
		});
	}

	private float predegree = 0;
	private float secondpredegree = 0;
	private float hourpredegree = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// The text shows the value from before this tick's step. For example, 754 gives 75 s,
			// i.e. 1 min 15 s, shown as "1:15", while 93 gives "9.3".
			int ms = mlCount;
			int sec = ms / 10;
			int min = sec / 60;
			sec = sec % 60;

			try {
				if (isAdd) {
					mlCount++;
				} else {
					mlCount--;
					// Counting down to zero or below ends the countdown: the listener runs, then
					// the dialog closes and no text or rotation is updated.
					if (mlCount <= 0) {
						if (onCancel != null) {
							onCancel.onTCancel(TDaojishiDialog.this);
						}
						dismiss();
						return;
					}
				}

				String s = "";
				if (min > 0) {
					s += min + ":";
					s += sec;
				} else {
					s += sec + "." + (ms % 10);
				}
				tvTime.setText(s);
				
				// At 0.6 degrees per tick, 600 ticks (60 s) make one full turn. The other two
				// animations use 36 degrees per tick and one degree per 100 ticks.
				rotateAnimation = new RotateAnimation(predegree,
						(float) (0.6 * mlCount),Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				
				secondrotateAnimation = new RotateAnimation(secondpredegree,
						(float) (36.0 * mlCount),Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f); // 从哪个位置开始旋转和相对于参照物的位置
				
				hourrotateAnimation = new RotateAnimation(hourpredegree,
						(float) (mlCount/100),Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f); // 从哪个位置开始旋转和相对于参照物的位置
				rotateAnimation.setDuration(100);
				secondrotateAnimation.setDuration(100);
				
				rotateAnimation.setFillAfter(true);// 旋转目标并不能按旋转后的位置所在

				hourrotateAnimation.setDuration(100);
				hourrotateAnimation.setFillAfter(true);

				secondrotateAnimation.setFillAfter(true);// 旋转目标并不能按旋转后的位置所在
				
				// Both images receive the same animation, so they turn together.
				min_progress_hand.startAnimation(rotateAnimation);
				min_progress.startAnimation(rotateAnimation);
				
				// Saved end angles become the start angles of the next tick, so each 100 ms
				// rotation continues from where the last one stopped.
				predegree = (float) (0.6 * mlCount);
				secondpredegree = (float) (36.0 * mlCount);
				hourpredegree = (mlCount/100);
			} catch (Exception e) {
				TTools.javaErr(e);
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Cancels and purges the timer so no further ticks reach the handler; safe to call when
	 * nothing is running.
	 */
	private void stopTime() {
		if (task != null) {
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}

	/**
	 * Stops any previous timer first, so only one is ever scheduled; the first tick comes 100 ms
	 * after the call.
	 */
	private void startTime() {
		stopTime();
		task = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		};

		if (isAdd) {
			mlCount = 0;
		}
		// Daemon timer thread; each tick only sends a message, and the handler does the view
		// updates.
		timer = new Timer(true);
		timer.schedule(task, 100, 100);

	}

	public TIOnCancel getOnCancel() {
		return onCancel;
	}

	public void setOnCancel(TIOnCancel onCancel) {
		this.onCancel = onCancel;
	}

	@Override
	public void show() {
		super.show();
		startTime();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		stopTime();
	}
}
