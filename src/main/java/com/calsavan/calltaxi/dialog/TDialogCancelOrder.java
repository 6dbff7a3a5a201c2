/*
 * Centered dialog in which the user picks one of three cancellation reasons and confirms. Choosing
 * a row clears the highlight and check icon from all three rows, then marks the chosen row and
 * stores its text as the reason. Confirm disables itself and passes the stored reason to the
 * abstract funCancelOrderOk. show enables it again, so a reused dialog can be confirmed once more.
 */
package com.calsavan.calltaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;

public abstract class TDialogCancelOrder extends Dialog implements
		View.OnClickListener {
	protected Button btnOk, btnCancel;
	protected TextView dialog_cancel_yy1, dialog_cancel_yy2, dialog_cancel_yy3;
	protected String strReason = "";

	/**
	 * This constructor inflates no layout and binds no views, so the button and reason fields stay
	 * null.
	 */
	public TDialogCancelOrder(Context context) {
		super(context);
	}

	public TDialogCancelOrder(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_cancel_order);
		WindowManager.LayoutParams lap = getWindow().getAttributes();
		lap.gravity = Gravity.CENTER;

		btnOk = (Button) findViewById(R.id.btn_dialog_ok);
		btnOk.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btnCancel.setOnClickListener(this);
		dialog_cancel_yy1 = (TextView) findViewById(R.id.dialog_cancel_yy1);
		dialog_cancel_yy1.setOnClickListener(this);
		dialog_cancel_yy2 = (TextView) findViewById(R.id.dialog_cancel_yy2);
		dialog_cancel_yy2.setOnClickListener(this);
		dialog_cancel_yy3 = (TextView) findViewById(R.id.dialog_cancel_yy3);
		dialog_cancel_yy3.setOnClickListener(this);
		// Preselects the first reason, so strReason already holds text if the user confirms
		// without choosing.
		funDealClickTextView(dialog_cancel_yy1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_yy1:
		case R.id.dialog_cancel_yy2:
		case R.id.dialog_cancel_yy3:
			funDealClickTextView((TextView) v);
			break;
		case R.id.btn_dialog_ok:
			// Disabled before the callback so that a second tap cannot send the cancel twice. It
			// stays disabled until show runs again.
			btnOk.setEnabled(false);
			funCancelOrderOk(strReason);
			break;
		case R.id.btn_dialog_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	private void funDealClickTextView(TextView view) {
		dialog_cancel_yy1.setBackgroundResource(R.color.white);
		dialog_cancel_yy1.setCompoundDrawables(null, null, null, null);
		dialog_cancel_yy2.setBackgroundResource(R.color.white);
		dialog_cancel_yy2.setCompoundDrawables(null, null, null, null);
		dialog_cancel_yy3.setBackgroundResource(R.color.white);
		dialog_cancel_yy3.setCompoundDrawables(null, null, null, null);
		// Explicit bounds are needed because setCompoundDrawables draws with whatever bounds the
		// drawable has, unlike the WithIntrinsicBounds variant.
		Drawable drawableOk = getContext().getResources().getDrawable(R.drawable.icon_ok);
		drawableOk.setBounds(0, 0, drawableOk.getMinimumWidth(),
				drawableOk.getMinimumHeight());
		view.setBackgroundResource(R.color.light_gray);
		view.setCompoundDrawables(null, null, drawableOk, null);
		// For example, tapping the third row stores its label as the reason that Confirm will pass
		// on.
		strReason = view.getText().toString();
	}

	@Override
	public void show() {
		super.show();
		btnOk.setEnabled(true);
	}

	public abstract void funCancelOrderOk(String reason);
}
