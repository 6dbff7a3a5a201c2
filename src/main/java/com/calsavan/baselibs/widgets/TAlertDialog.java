/*
 * Builds and shows a two-button confirm dialog in code on the activity held in TSysGlobalData,
 * through one shared instance. showAlert stores the title, button texts and listeners in fields.
 * On the recorded UI thread it then builds the dialog at once; otherwise it sends an empty message
 * to the handler field, whose handleMessage builds it. showAlertNoThread reads only those fields,
 * so they must be set before it runs. Each build closes any dialog already open, and dismiss
 * closes the current one.
 */
package com.calsavan.baselibs.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;

public class TAlertDialog {

	/**
	 * Created eagerly when the class loads; getInstance only creates another if this reference is
	 * null.
	 */
	private static TAlertDialog ins = new TAlertDialog();
	private Dialog dialog = null;
	private String title;
	private View.OnClickListener onSure;
	private View.OnClickListener onCancel;
	private String sure;
	private String cancel;

	private TAlertDialog() {
	}

	public static TAlertDialog getInstance() {
		if (ins == null) {
			ins = new TAlertDialog();
		}
		return ins;
	}
	/**
	 * A null listener is allowed: its button then just closes the dialog.
	 */
	public void showAlert(String title, String sure, String cancel, View.OnClickListener onSure,View.OnClickListener onCancel) {
		if (dialog != null) {
			dialog.dismiss();
		}
		this.title = title;
		this.sure = sure;
		this.cancel = cancel;
		this.onSure = onSure;
		this.onCancel = onCancel;
		
		// Only the thread stored in TSysGlobalData.uiThread may build views directly; any other
		// caller hands the work to the handler.
		if (Thread.currentThread().equals(TSysGlobalData.uiThread)) {
			showAlertNoThread();
		} else {
			// The message carries no data, so if showAlert is called again before it is handled,
			// the dialog shows the newer field values.
			Message msg = new Message();
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Errors while building the dialog are logged through TTools.javaErr and not rethrown.
			try {
				showAlertNoThread();
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		}

	};

	@SuppressWarnings("deprecation")
	private void showAlertNoThread() {

		if (dialog != null) {
			dialog.dismiss();
		}

		LinearLayout llBack = new LinearLayout(TSysGlobalData.activity);
		llBack.setOrientation(LinearLayout.HORIZONTAL);

		// Sizes come from the screen width: at 1080 px each button is 432 by 259 px and the title
		// row is 162 px high.
		LinearLayout.LayoutParams lpBt = new LinearLayout.LayoutParams(
				(int) (TSysGlobalData.ScreenInfo.screenWidth * 0.4),
				(int) (TSysGlobalData.ScreenInfo.screenWidth * 0.24));
		LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (TSysGlobalData.ScreenInfo.screenWidth * 0.15));

		Button btPos = new Button(TSysGlobalData.activity);
		btPos.setLayoutParams(lpBt);
		btPos.setText(sure);
		btPos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's listener runs first; the dialog is closed after it returns.
				if (onSure != null) {
					onSure.onClick(v);
				}
				dialog.dismiss();
			}
		});
		btPos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		llBack.addView(btPos);

		Button btNeg = new Button(TSysGlobalData.activity);
		btNeg.setLayoutParams(lpBt);
		btNeg.setText(cancel);
		btNeg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onCancel != null) {
					onCancel.onClick(v);
				}
				dialog.dismiss();
			}
		});
		btNeg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		llBack.addView(btNeg);

		TextView tvTitle = new TextView(TSysGlobalData.activity);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setLayoutParams(lpTv);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

		ImageView ivFgx = new ImageView(TSysGlobalData.activity);
		// A 3-pixel-high coloured strip separates the title from the button row.
		ivFgx.setBackgroundColor(0xFF0000AA);
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 3);
		lpIv.setMargins(2, 5, 2, 5);
		ivFgx.setLayoutParams(lpIv);

		LinearLayout llDialog = new LinearLayout(TSysGlobalData.activity);
		llDialog.setOrientation(LinearLayout.VERTICAL);
		llDialog.setGravity(Gravity.CENTER);
		llDialog.setBackgroundResource(R.drawable.dialog_back);
		llDialog.setPadding(5, 8, 5, 8);
		llDialog.addView(tvTitle);
		llDialog.addView(ivFgx);
		llDialog.addView(llBack);

		// Requires TSysGlobalData.activity to be set, which the base activities do in onCreate and
		// onResume.
		dialog = new Dialog(TSysGlobalData.activity, R.style.dialog_no_title);
		TTools.javaDeb("--------------"+TSysGlobalData.activity);
		dialog.setTitle(title);
		dialog.setContentView(llDialog);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	

}
