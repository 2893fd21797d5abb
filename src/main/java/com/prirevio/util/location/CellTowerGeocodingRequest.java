/*
 * Plain holder for the cell identifiers passed to a geocoder.
 */
package com.prirevio.util.location;

public class CellTowerGeocodingRequest {
	public int mcc;
	public int mnc;
	public int lac;
	public int cellId;
}
