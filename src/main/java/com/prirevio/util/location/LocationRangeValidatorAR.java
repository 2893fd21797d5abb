package com.prirevio.util.location;

/**
 * Rangos de lat/lon válidos para Argentina:
 * longitud: -73,583333 a -53,630000
 * latitud: -66,516667 a -21,766667
 */

public class LocationRangeValidatorAR implements IRangePositionValidator {

	/**
	 * An inclusive rectangular box, so points on the edges count as in range.
	 */
	public boolean inRange(double lat, double lng) {
		return (
				(lng >= -73.583333 &&
				 lng <= -53.630000) 
				 &&
				(lat >= -66.516667 &&
				 lat <= -21.766667)	
		);
	}
}
