package com.prirevio.ubika3.platform.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.task.GetFencesTask;
import com.prirevio.util.common.Log;

/**
 * Receives intent when a location update was received. Stores the new location and, if the time or
 * distance since the last fences update reach the configured values, requests the fences from the BO again. 
 *
 */
public class FencesLocationUpdateBroadcastReceiver extends FencesUpdateBroadcastReceiver {
	
	private static final String TAG = "Fences Location Update Broadcast Receiver";

	/**
	 * Constructor.
	 * 
	 * @param listener listener to notify when the task has finished
	 */
	public FencesLocationUpdateBroadcastReceiver(GetFencesTask.GetFencesListener listener){		
		super(listener);
	}
	
	/* (non-Javadoc)
	 * @see com.prirevio.ubika3.platform.push.receiver.FencesUpdateBroadcastReceiver#handleReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void handleReceive(Context context, Intent intent){
		
		PushFencesPreferencesDAO prefs = PushFencesController.getInstance(context).getPreferences();
		
		// The new location arrives under LocationManager.KEY_LOCATION_CHANGED. Intents without it
		// are logged and dropped without checking the fences.
		Location location = Location.class.cast(intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED));
		if (location == null){
			Log.w(TAG, "Received null location.");
		} else {
			Log.i(TAG, "Setting current location.");
			// The location is stored before the super call because the distance check there reads
			// the current location from the preferences.
			prefs.setCurrentLocation(location);
			
			super.handleReceive(context, intent); // checks whether the fences must be updated
		}		
	}	
}
