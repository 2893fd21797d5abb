/*
 * Latitude and longitude returned by a cell tower geocoder.
 */
package com.prirevio.util.location;

public class CellTowerGeocodingResult implements IGeocodingResult {

	/**
	 * Shared sentinel with both coordinates at -1; its setters are public, so changing it affects
	 * every user.
	 */
	public static final CellTowerGeocodingResult EMPTY;
	static {
		EMPTY = new CellTowerGeocodingResult();
		EMPTY.lat = -1;
		EMPTY.lng = -1;		
	}

	private  double lat;
	private  double lng;
	
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLat() {
		return lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLng() {
		return lng;
	}
}
