package com.prirevio.ubika3.platform.push.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.prirevio.ubika3.platform.push.service.GCMIntentService;

/**
 * Receives the GCM (c2dm RECEIVE) broadcast and hands the intent to GCMIntentService, keeping the
 * device awake until the service calls completeWakefulIntent.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	private static PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (GCMBroadcastReceiver.class) {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ubika:GCMBroadcastReceiver");
			}
			wakeLock.acquire();
		}
		context.startService(intent.setComponent(new ComponentName(context, GCMIntentService.class)));
	}

	/**
	 * Releases the wake lock taken for one intent; intents that did not come through the
	 * receiver hold none.
	 */
	public static void completeWakefulIntent(Intent intent) {
		synchronized (GCMBroadcastReceiver.class) {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}
}
