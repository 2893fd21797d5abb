/*
 * Implements Geolocation by storing a position pushed in through setCurrentCombinedLocation and
 * returning it from getCombinedLocation; start and stop do nothing, so the position stays null
 * until the first set call.
 */
package com.prirevio.ubika3.parcelables;

import android.location.Location;

import com.prirevio.ubika3.core.services.Geolocation;
import com.prirevio.util.location.Position;

public class LocationManager implements Geolocation {
	private volatile Position mCurrentPosition;

	public void start() {

	}

	public synchronized Position getCombinedLocation() {
		return this.mCurrentPosition;
	}

	public synchronized void setCurrentCombinedLocation(double lat, double lon, long timestamp) {
		this.mCurrentPosition = new Position(lat, lon, timestamp);
	}

	public void stop() {

	}

	/**
	 * Returns the distance in metres, taken from the first slot of Location.distanceBetween's
	 * result array.
	 */
	public double distance(double lat1, double lng1, double lat2, double lng2) {
		float[] result = new float[3];
		Location.distanceBetween(lat1, lng1, lat2, lng2, result);
		return (double) result[0];
	}
}
