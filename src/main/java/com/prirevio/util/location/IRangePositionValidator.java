/*
 * Tells whether a latitude and longitude fall inside an accepted area.
 */
package com.prirevio.util.location;

public interface IRangePositionValidator {
	boolean inRange(double lat, double lng);
}
