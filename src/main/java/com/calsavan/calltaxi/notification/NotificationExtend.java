/*
 * Shows and removes a single order notification whose text is built from three strings set
 * beforehand. Call the setters first, then showNotification. Later calls replace the same
 * notification because they reuse one ID, and cancelNotification removes it. Both methods get the
 * system service through TGlobalData.context, so that field must be set.
 */
package com.calsavan.calltaxi.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.calltaxi.CallTaxiActivity;
import com.calsavan.calltaxi.utils.TGlobalData;

/**
 * 订单进行中时的通知栏消息
 */
public class NotificationExtend {

	/**
	 * One fixed ID is shared by notify and cancel, so any instance of this class shows, replaces
	 * and cancels the same notification.
	 */
	private static final int NOTIFICATION_ID = 0x83;
	private static final String CHANNEL_ID = "order";
	private String name = "";
	private String carNum = "";
	private String conpany = "";

	public void setName(String name) {
		this.name = name;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public void setConpany(String conpany) {
		this.conpany = conpany;
	}

	private NotificationManager getManager() {
		return (NotificationManager) TGlobalData.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showNotification() {
		NotificationManager manager = getManager();
		// Recreating a channel with an existing ID does not add a duplicate, so this runs on every
		// show. NotificationChannel exists only on Android 8.0 (API 26) and later.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "订单", NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(TGlobalData.context, CallTaxiActivity.class);
		// The text joins the fields with single spaces, so empty ones leave gaps: name "A", carNum
		// "B1" and an empty conpany give "A B1 ". Tapping the notification opens CallTaxiActivity
		// through an immutable PendingIntent with request code 0.
		Notification notification = new Notification.Builder(TGlobalData.context, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon_taxi)
				.setContentTitle("订单进行中")
				.setContentText(name + " " + carNum + " " + conpany)
				.setContentIntent(PendingIntent.getActivity(TGlobalData.context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
				.build();
		manager.notify(NOTIFICATION_ID, notification);
	}

	public void cancelNotification() {
		getManager().cancel(NOTIFICATION_ID);
	}
}
