/*
 * Minimum distance and time between GPS updates passed to the provider.
 */
package com.prirevio.util.location;

public class GpsConfiguration {
	public float minDistance;
	public long minTime;	
}
