/*
 * Checks the current location against the stored fences and asks the server to confirm each fence
 * that matches, passing the given listener to GetSingleFenceTask. Nothing is checked when the user
 * has opted out of fences, or when the last refresh is older than the refresh period.
 */
package com.prirevio.ubika3.platform.push.task;

import android.content.Context;
import android.location.Location;

import com.prirevio.ubika3.platform.push.dao.FenceDAO;
import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.util.common.Log;

import java.util.Date;

public class FencesCheckTrespassTask extends UbikaTask<Void> {

	private static final String TAG = "Check Trespass Task";

	private FenceDAO fenceDAO;
	private GetSingleFenceTask.GetSingleFenceListener listener;

	public FencesCheckTrespassTask(Context context, GetSingleFenceTask.GetSingleFenceListener listener) {
		super(context);

		fenceDAO = FenceDAO.getInstance(context);

		this.listener = listener;
	}

	@Override
	public Void call() throws Exception {
		Log.i(TAG, "Validating check...");

		PushFencesPreferencesDAO preferences = PushFencesController.getInstance(context).getPreferences();

		if (!preferences.getUserOptInFences()) {
			Log.i(TAG, "Fences ignored, user opted-out.");
		} else {

			// Both periods are stored in minutes and turned into milliseconds. For example, with a
			// period of 15 minutes and a last update 20 minutes ago, 1200000 >= 900000, so the
			// check is skipped. A period of 0 or a missing update time lets the check go ahead.
			long checkPeriod = preferences.getPushFencesMobilePeriod() * 1l * 60l * 1000l;
			Date lastUpdate = preferences.getFencesMobileTime();
			long banningPeriod = (preferences.getPushFencesBanningPeriod() * 60l * 1000l);

			if (checkPeriod != 0 && lastUpdate != null && System.currentTimeMillis() - lastUpdate.getTime() >= checkPeriod) {
				Log.w(TAG, "Fences are not up to date. Will not check for trespass.");
			} else {
				Log.i(TAG, "Checking if a fence has been tresspassed.");
				Location location = preferences.getCurrentLocation();

				for (Fence fence : fenceDAO.list()) {
					// A fence qualifies when it contains the location and isEnabled accepts the
					// banning period in milliseconds. Its changed state is saved before the server
					// fetch starts.
					if (fence.contains(location) && fence.isEnabled(banningPeriod)) {
						fence.enable();
						fenceDAO.save(fence);

						new GetSingleFenceTask(context, fence.getId(), listener).execute();
					}
				}
			}
		}

		return null;
	}
}
