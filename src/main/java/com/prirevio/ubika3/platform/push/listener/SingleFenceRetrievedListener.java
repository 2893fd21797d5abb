package com.prirevio.ubika3.platform.push.listener;

import com.prirevio.ubika3.platform.push.model.Fence;

/**
 * Notifies when a fence is retrieved from the BO, if there is one near the mobile location. 
 * 
 *
 */
public interface SingleFenceRetrievedListener {
	
	/**
	 * Called when a fence was retrieved.
	 * 
	 * @param notifiedFence the retrieved fence
	 */
	public void onSingleFenceRetrieved(Fence notifiedFence);
}
