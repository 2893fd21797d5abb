package com.prirevio.ubika3.platform.push.listener;

/**
 * Notifies when the fences configuration is retrieved, either from the BO or from the preferences.
 * 
 *
 */
public interface FencesConfigurationRetrievedListener {
	
	/**
	 * Called when the fences configuration was retrieved.
	 * 
	 * @param distance update period for the location
	 * @param period update period for the fences
	 * @param banningPeriod minimum period of time between two notifications for the same fence
	 */
	public void onFencesConfigurationReceived(float distance, long period, long banningPeriod);
}
