package com.prirevio.ubika3.platform.push.listener;

import com.prirevio.ubika3.platform.push.model.Fences;

/**
 * Notifies when the fences are retrieved, either from the BO or from the preferences.
 * 
 *
 */
public interface FencesRetrievedListener {
	
	/**
	 * Called when the fences were retrieved.
	 * 
	 * @param fences the fences
	 */
	public void onFencesRetrieved(Fences fences);
	
	/**
	 * Called when an error occurred when trying to retrieve the fences.
	 * 
	 * @param msg message to show
	 * @param e the exception
	 */
	public void onFencesRetrievalError(String msg, Throwable e);	
}
