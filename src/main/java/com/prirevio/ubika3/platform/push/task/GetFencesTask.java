/*
 * Waits for the given delay and then asks the controller for the fences changed since the stored
 * server time near the stored current location, acting as the callback itself. On a result it
 * records the server time, the device time and the location. It then replaces the stored fences
 * and passes the list to GetFencesListener through post. Errors reach the listener the same way.
 * With no stored location no request is made, and the listener is never called.
 */
package com.prirevio.ubika3.platform.push.task;

import android.content.Context;
import android.location.Location;

import com.prirevio.ubika3.platform.push.dao.FenceDAO;
import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.listener.FencesRetrievedListener;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.Fences;
import com.prirevio.util.common.Log;

import java.util.Date;
import java.util.List;

public class GetFencesTask extends UbikaTask<Void> implements FencesRetrievedListener {

	private static final String TAG = "Get Fences Task";

	private GetFencesListener listener;

	private FenceDAO fenceDAO;

	/**
	 * The delay in milliseconds before the request. The two-argument constructor uses 0.
	 */
	private long delay;

	public interface GetFencesListener {
		void onFencesRetrieved(List<Fence> fences);

		void onFenceRetrievalException(Throwable e);
	}

	public GetFencesTask(Context context, GetFencesListener listener) {
		this(context, 0, listener);
	}

	public GetFencesTask(Context context, long delay, GetFencesListener listener) {
		super(context);

		this.delay = delay;
		this.listener = listener;
		fenceDAO = FenceDAO.getInstance(context);
	}

	@Override
	public Void call() throws Exception {

		Log.i(TAG, "Waiting " + delay + " milliseconds to execute the action.");

		PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(context).getPreferences();

		// Sleeps on the thread that runs call(), which holds this task for the whole delay.
		Thread.sleep(delay);
		Location loc = preferencesDAO.getCurrentLocation();

		if (loc != null)
			PushFencesController.getInstance(context).invokeGetCercos(preferencesDAO.getFencesServerTime(), loc, this);

		return null;
	}

	@Override
	public void onFencesRetrieved(final Fences fences) {
		PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(context).getPreferences();

		Date serverTime = fences.serverTime;

		// A missing server time falls back to the stored one, and to the device clock only when
		// nothing has been stored yet.
		if (serverTime == null) {
			if (preferencesDAO.getFencesServerTime() == null) {
				Log.w(TAG, "Setting server time as mobile time.");
				serverTime = new Date();
			} else {
				serverTime = preferencesDAO.getFencesServerTime();
			}
		}

		// The device time saved here is the value that FencesCheckTrespassTask measures staleness
		// against.
		registerUpdate(serverTime, new Date(), preferencesDAO.getCurrentLocation());

		// A null list means the server reports no changes, so the stored fences are kept as they
		// are, and the listener receives null.
		if (fences.fences != null) {
			Log.i(TAG, "Result successfully retrieved.");

			storeFences(fences.fences);
		} else {
			Log.w(TAG, "No changes in Fences since last request.");
		}

		post(new Runnable() {
			@Override
			public void run() {
				listener.onFencesRetrieved(fences.fences);
			}
		});
	}

	/**
	 * Copies each saved fence's last-notification timestamp onto the incoming fence with the same
	 * id before clear() wipes the store. Stored fences that are not in the new list are dropped.
	 */
	private void storeFences(List<Fence> fences) {
		for (Fence fence : fences) {
			Fence savedFence = fenceDAO.get(fence.getId());

			if (savedFence != null) {
				fence.setLastNotificationUpdateSent(savedFence.getLastNotificationUpdateSent());
			}
		}
		
		fenceDAO.clear();
		fenceDAO.save(fences);
	}

	private void registerUpdate(Date serverTime, Date mobileTime, Location location) {
		PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(context).getPreferences();

		preferencesDAO.setFencesServerTime(serverTime);
		preferencesDAO.setFencesMobileTime(mobileTime);
		preferencesDAO.setFencesLocation(location);
	}

	@Override
	public void onFencesRetrievalError(String msg, final Throwable t) {
		Log.e(TAG, "Message: " + msg, t);

		post(new Runnable() {
			@Override
			public void run() {
				listener.onFenceRetrievalException(t);
			}
		});
	}

}
