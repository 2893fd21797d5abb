/*
 * Asks the controller for one fence by id, using the stored server time, and acts as the callback.
 * A null answer tells the listener that the fence was not retrieved. A fence that is valid and
 * contains the current location is passed to the listener. Any other answer produces no callback.
 */
package com.prirevio.ubika3.platform.push.task;

import android.content.Context;
import android.location.Location;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.listener.SingleFenceRetrievedListener;
import com.prirevio.ubika3.platform.push.model.Fence;

public class GetSingleFenceTask extends UbikaTask<Void> implements SingleFenceRetrievedListener {

	public interface GetSingleFenceListener {
		void onSingleFenceRetrieved(Fence fence);

		void onSingleFenceNotRetrieved(Long fenceId);
	}

	private GetSingleFenceListener listener;

	private long id;

	public GetSingleFenceTask(Context context, long id, GetSingleFenceListener listener) {
		super(context);

		this.id = id;
		this.listener = listener;
	}

	@Override
	public Void call() throws Exception {
		PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(context).getPreferences();

		PushFencesController.getInstance(context).invokeGetCerco(preferencesDAO.getFencesServerTime(), id, this);

		return null;
	}

	@Override
	public void onSingleFenceRetrieved(final Fence fence) {

		// A null fence means the server has nothing for this id, so only the id can be passed on.
		if (fence == null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onSingleFenceNotRetrieved(id);
				}
			});
		} else {
			PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(context).getPreferences();
			Location location = preferencesDAO.getCurrentLocation();

			// A fence that is invalid, or that no longer contains the current location, is dropped
			// without notifying the listener.
			if (fence.isFenceValid() && fence.contains(location)) {
				post(new Runnable() {
					@Override
					public void run() {
						listener.onSingleFenceRetrieved(fence);
					}
				});
			}
		}
	}
}
