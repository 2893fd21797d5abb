package com.prirevio.ubika3.platform.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.task.GetFencesTask;
import com.prirevio.util.common.Log;

import java.util.Date;

/**
 * Receives intent to check whether the fences must be updated. They are requested again
 * when the configured period of time or distance since the last update was reached. 
 * 
 * @see FencesLocationUpdateBroadcastReceiver
 */
public class FencesUpdateBroadcastReceiver extends UbikaBroadcastReceiver {
	
	private static final String TAG = "Fences Broadcast Receiver";
	private GetFencesTask.GetFencesListener listener;

	/**
	 * Constructor.
	 * 
	 * @param listener listener to notify when the task has finished
	 */
	public FencesUpdateBroadcastReceiver(GetFencesTask.GetFencesListener listener){
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see com.prirevio.ubika3.platform.push.receiver.UbikaBroadcastReceiver#handleReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void handleReceive(Context context, Intent intent){
		
		PushFencesPreferencesDAO prefs = PushFencesController.getInstance(context).getPreferences();
		Date currentTime = new Date();
		// Both values start equal to their thresholds. With no stored fetch time or fences
		// location, the check below passes and fences are requested.
		long diffMinutes = prefs.getPushFencesMobilePeriod();
		float diffMeters = prefs.getPushFencesMobileDistance();
		
		Log.i(TAG, "Receiving intent with action " + intent.getAction());
		
		if (prefs.getFencesMobileTime() != null){
			// Whole minutes since the last fetch, truncated: 119 seconds gives 1.
			diffMinutes = (currentTime.getTime() - prefs.getFencesMobileTime().getTime())/(60 * 1000);
			Log.i(TAG, "getFencesMobileTime:" + prefs.getFencesMobileTime() +
					   " DIF:"+ diffMinutes + 
					   "  getPushFencesMobilePeriod: " + prefs.getPushFencesMobilePeriod());
		}
			
		if (prefs.getFencesLocation() != null){
			// A current location must be stored whenever a fences location exists.
			diffMeters = prefs.getFencesLocation().distanceTo(prefs.getCurrentLocation());
		}
		
		// Either threshold alone triggers a fetch. With a period of 30 and a distance of 500,
		// fences are fetched after 30 minutes or after moving 500 meters.
		if (diffMinutes >= prefs.getPushFencesMobilePeriod() || diffMeters >= prefs.getPushFencesMobileDistance()){
			new GetFencesTask(context, listener).execute();
		}
	}
}
