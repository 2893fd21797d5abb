/*
 * Adapts the platform LocationListener to an ILocationProvider, keeping no state other than that
 * provider.
 */
package com.prirevio.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each fix to its provider; the other callbacks do nothing.
 */
public class MKLocationListener implements LocationListener {

	private ILocationProvider provider;

	public MKLocationListener(ILocationProvider provider) {
		this.provider = provider;
	}

	/**
	 * Passes the platform Location on unconverted and calls the provider without a null check.
	 */
	public void onLocationChanged(Location location) {
		provider.locationUpdated(location);
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
