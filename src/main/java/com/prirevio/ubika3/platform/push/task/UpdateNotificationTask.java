/*
 * Background task that reports a notification's new status: the constructor captures the stored
 * GCM token, and call, run off the UI thread by UbikaTask.execute, passes the token, the ID and
 * the status code to PushFencesController. When no ID was given, call only logs.
 */
package com.prirevio.ubika3.platform.push.task;

import android.content.Context;

import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.model.NotificationStatus;
import com.prirevio.util.common.Log;

public class UpdateNotificationTask extends UbikaTask<Void> {
	
	private static final String TAG = "Update Notification Task";
	
	private NotificationStatus status;
	private String regId;
	private String notificationId;
	
	public UpdateNotificationTask(Context context, String notificationId, NotificationStatus status) {
		super(context);
		
		this.status = status;
		
		// The token is read once here, so a token changed after construction is not used by call.
		regId = PushFencesController.getInstance(context).getPreferences().getUserTokenGCM();
		this.notificationId = notificationId;
	}

	@Override
	public Void call() throws Exception {
		if (notificationId == null) {
			Log.i(TAG, "No notification ID supplied. Not making the call.");
		}
		else {
			Log.i(TAG, "Updating notification [ID=" + notificationId + "] to status " + status );
			PushFencesController.getInstance(context).invokeUpdateNotificacion(
					regId, 
					notificationId,
					status.getCode());
		}
		return null;
	}

}
