/*
 * Reuses the cancel-order dialog for parcel deliveries by replacing the three reason labels with
 * delivery texts.
 */
package com.calsavan.calltaxi.dialog;

import android.content.Context;

public abstract class TDeliveryDialogCancelOrder extends TDialogCancelOrder {

	public TDeliveryDialogCancelOrder(Context context, int theme) {
		super(context, theme);
		dialog_cancel_yy1.setText("我已找到朋友帮我带包裹");
		dialog_cancel_yy2.setText("我临时有事停止发包裹");
		dialog_cancel_yy3.setText("其它原因");
	}

}
