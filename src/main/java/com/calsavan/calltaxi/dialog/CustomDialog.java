/*
 * Dialog with a title, a message and a positive and a negative button, assembled by the nested
 * Builder. The Builder's setters store text and listeners and return nothing, so calls cannot be
 * chained. create() applies the R.style.Dialog theme, sets dialog_normal_layout as the content,
 * and fills the title, message and both buttons. A button with no listener just dismisses the
 * dialog. A button with a listener hands the click to it with BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * and the dialog stays open unless that listener dismisses it.
 */
package com.calsavan.calltaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;

/**
 * 标题、内容、确定/取消按钮的对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
		}

		/**
		 * The layout must have title, message, positiveButton and negativeButton views, or a cast
		 * or setText here throws. Both buttons are always wired, so a button whose text was never
		 * set shows no text.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			dialog.setContentView(R.layout.dialog_normal_layout);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			setButton(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void setButton(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView button = (TextView) dialog.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the dialog and which, so one listener can serve both
					// buttons. Without a listener the click only dismisses.
					if (listener != null)
						listener.onClick(dialog, which);
					else
						dialog.dismiss();
				}
			});
		}
	}
}
