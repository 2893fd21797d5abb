/*
 * Builds an Android notification in call() and posts it in onSuccess. It uses the given title,
 * text, small icon, light color resource and target activity intent, and adds the default
 * notification sound. When the target intent marks a push message, the notification's status is
 * also reported as SHOWN through UpdateNotificationTask.
 */
package com.prirevio.ubika3.platform.push.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.prirevio.ubika3.platform.push.model.NotificationStatus;
import com.prirevio.util.common.Log;

public class CreateNotificationTask extends UbikaTask<Notification> {

	private NotificationManager notificationManager;
	private String title;
	private String text;
	private int icon;
	private int lightColor;
	/**
	 * Kept as text, but onSuccess parses it with Integer.parseInt, so it must hold a decimal
	 * integer such as "42".
	 */
	private String notificationId;
	private Intent intent;

	public static final String TAG = "CreateNotificationTask";

	public CreateNotificationTask(Context context, String title, String text, int icon, int lightColor, String id,
			Intent intent) {
		super(context);

		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.title = title;
		this.text = text;
		this.icon = icon;
		this.lightColor = lightColor;
		this.notificationId = id;
		this.intent = intent;
	}

	@Override
	public Notification call() throws Exception {

		Log.v(TAG, "Creating notification builder.");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		Log.i(TAG, "Setting building params. Text:" + text + " notificationID:" + notificationId);

		builder.setContentTitle(this.title);
		builder.setContentText(this.text);
		builder.setSmallIcon(icon);
		// lightColor is a color resource id, resolved through the resources. The LED is on for
		// 1000 ms and off for 10000 ms.
		builder.setLights(context.getResources().getColor(lightColor), 1000, 10000);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// Tapping the notification dismisses it, and updating a notification with the same id does
		// not sound again.
		builder.setAutoCancel(true);
		builder.setOnlyAlertOnce(true);

		// Uses request code 0 and no flags to wrap the target intent that the tap opens.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

		builder.setContentIntent(contentIntent);

		Log.i(TAG, "Building notification.");
		android.app.Notification result = builder.build();

		Log.i(TAG, "Notification built. Publishing.");
		return result;
	}

	@Override
	protected void onSuccess(android.app.Notification arg) throws Exception {
		super.onSuccess(arg);

		Log.i(TAG, "Creando Notificaci\ufffdn " + this.notificationId);

		// A later notification with the same parsed id replaces the one already shown.
		this.notificationManager.notify(Integer.parseInt(this.notificationId), arg);

		// The target intent must carry a string extra named EXTRA_TYPE. Only the value "PUSH"
		// reports the SHOWN status.
		if (intent.getExtras().getString("EXTRA_TYPE").equals("PUSH")) {
			new UpdateNotificationTask(context, notificationId, NotificationStatus.SHOWN).execute();
		}
	}
}
