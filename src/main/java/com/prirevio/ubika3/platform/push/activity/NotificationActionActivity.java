/*
 * Handles a tap on a push or fence notification. It reads the id, action, value, type and
 * expiration from the launching intent's extras and records the id as the last notification in the
 * push preferences. Push-type notifications are reported as opened through an update task. For the
 * listed actions it stores the notification and asks the controller to consume notifications, then
 * closes itself at the end of onCreate.
 */
package com.prirevio.ubika3.platform.push.activity;

import android.app.Activity;
import android.os.Bundle;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.model.Notification;
import com.prirevio.ubika3.platform.push.model.NotificationAction;
import com.prirevio.ubika3.platform.push.model.NotificationStatus;
import com.prirevio.ubika3.platform.push.task.UpdateNotificationTask;
import com.prirevio.util.common.Log;

import java.util.Date;

public class NotificationActionActivity extends Activity {

	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_ACTION = "EXTRA_ACTION";
	public static final String EXTRA_VALUE = "EXTRA_VALUE";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_EXPIRATION = "EXTRA_EXPIRATION";

	private static final String TAG = "NotificationActionActivity";


	private String notificationId;
	private String notificationAction;
	private String notificationValue;
	private String notificationType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(this).getPreferences();


		// The extras bundle must be present, and EXTRA_TYPE and EXTRA_ACTION must be set. A
		// missing type throws at the equals check, and an action name that is not a
		// NotificationAction constant makes valueOf throw.
		this.notificationId = getIntent().getExtras().getString(EXTRA_ID);
		this.notificationAction = getIntent().getExtras().getString(EXTRA_ACTION);
		this.notificationValue = getIntent().getExtras().getString(EXTRA_VALUE);
		this.notificationType = getIntent().getExtras().getString(EXTRA_TYPE);
		Date expiration = (Date) getIntent().getExtras().getSerializable(EXTRA_EXPIRATION);


		Log.i(TAG, "Notification Opened: Id=" + notificationId );

		preferencesDAO.setLastNotificationId(this.notificationId);



		if(notificationType.equals(Notification.TYPE_PUSH)) new UpdateNotificationTask(this, notificationId, NotificationStatus.OPEN).execute();


		// Actions not listed here fall through the switch without storing anything.
		switch (NotificationAction.valueOf(notificationAction)) {
		case MENSAJE:
		case URL:
		case SUCURSAL:
		case PROMOCIONES:
		case PROMOCION:

			Notification notification = new Notification(notificationId, notificationAction, notificationValue, notificationType);
			notification.setExpiration(expiration);
			// The notification is saved to preferences before consumeNotifications is called on
			// the controller.
			preferencesDAO.setNotification(notification);
			PushFencesController.getInstance(this).consumeNotifications();
			break;
		}

		// Reached on every path that does not throw.
		finish();
	}
}
