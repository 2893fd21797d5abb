/*
 * Sends an opt-in or an opt-out for the registration token through the controller and stores the
 * opt-in value that the server sends back.
 */
package com.prirevio.ubika3.platform.push.task;

import android.content.Context;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.listener.OptInListener;
import com.prirevio.util.common.Log;

public class OptTask extends UbikaTask<Void> implements OptInListener {

	private String regId;
	private boolean opt;

	public OptTask(Context context, String regId, boolean opt) {
		super(context);

		this.regId = regId;
		this.opt = opt;
	}

	@Override
	public Void call() throws Exception {

		// Only an opt-in needs a usable token. An opt-out is sent even when the token is null or
		// empty.
		if (opt && (regId == null || regId.isEmpty())) {
			Log.i("OptTask", "OptIn not called, tokenGCM not valid");
		} else {
			PushFencesController.getInstance(context).invokeOpt(opt, regId, this);
		}

		return null;
	}

	@Override
	public void onOptInResponseReceived(boolean optIn) {
		PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(context).getPreferences();
		// Stores the value the server confirmed, which may differ from the value that was
		// requested.
		preferencesDAO.setLastServerOptIn(optIn);
	}
}
