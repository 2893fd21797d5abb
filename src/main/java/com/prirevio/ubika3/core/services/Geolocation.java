/*
 * Location service contract: start and stop tracking, set and read a combined position, and
 * measure distance. FunctionsUbika.getDistances treats the distance result as metres, dividing it
 * by 1000 for kilometres.
 */
package com.prirevio.ubika3.core.services;

import com.prirevio.util.location.Position;

public interface Geolocation {

	
	public double distance(double lat1, double lon1, double lat2, double lon2 );
	
	public void setCurrentCombinedLocation(double latitude, double longitude, long timestamp);
	
	public Position getCombinedLocation();
	
	public void start();
	
	public void stop();
	
}
