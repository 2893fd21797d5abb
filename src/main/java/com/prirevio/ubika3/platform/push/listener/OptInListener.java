package com.prirevio.ubika3.platform.push.listener;

/**
 * Called when user answered the opt-in question.
 * 
 *
 */
public interface OptInListener {
	
	/**
	 * Called when the opt-in question is answered
	 * 
	 * @param optIn user opt-in status
	 */
	public void onOptInResponseReceived(boolean optIn);
}
