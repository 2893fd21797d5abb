/*
 * Read-only latitude and longitude of a geocoding result.
 */
package com.prirevio.util.location;

public interface IGeocodingResult {
	public double getLat();
	public double getLng();
}
