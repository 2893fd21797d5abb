/*
 * Removes the locally stored fence with the given id through FenceDAO when the task runs, and
 * returns no result.
 */
package com.prirevio.ubika3.platform.push.task;

import android.content.Context;

import com.prirevio.ubika3.platform.push.dao.FenceDAO;
import com.prirevio.util.common.Log;

public class DeleteFenceTask extends UbikaTask<Void> {

	private static final String TAG = "Delete Fence Task";

	private long id;

	public DeleteFenceTask(Context context, long id) {
		super(context);

		this.id = id;
	}

	@Override
	public Void call() throws Exception {

		Log.i(TAG, "Removing fence with ID=" + id);

		FenceDAO.getInstance(context).remove(id);

		return null;
	}

}
