package com.prirevio.util.location;

/**
 * Geocodes a cell tower location into an approximate latitude-longitude coordinate 
 */

public interface ICellTowerGeocoder {
	/**
	 * Implementations may throw. CellTowerGeocodingResult.EMPTY exists as a no-result value.
	 */
	public CellTowerGeocodingResult geocode(CellTowerGeocodingRequest req) throws Exception;
}
