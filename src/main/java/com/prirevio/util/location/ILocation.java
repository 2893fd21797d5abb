/*
 * A location fix: timestamp, coordinates, precision and the provider that produced it.
 */
package com.prirevio.util.location;

public interface ILocation {
	
	long getDate();
	double getLat();
	void setLat(double lat);
	double getLng();
	void setLng(double lng);
	ILocationProvider getProvider();
	float getPrecision();
}
