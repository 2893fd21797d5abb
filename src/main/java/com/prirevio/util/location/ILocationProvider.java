/*
 * Lifecycle and latest-fix access for a location source fed platform Location updates.
 */
package com.prirevio.util.location;

import android.content.Context;
import android.location.Location;

public interface ILocationProvider {

	void start(Context ctx);
	void stop(); 
	boolean isStarted();
	ILocation getCurrentLocation();
	void locationUpdated(Location sourceLocation);
	
}
