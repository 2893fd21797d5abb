/*
 * Update intervals, geocoder and range checker for the radio provider.
 */
package com.prirevio.util.location;

public class RadioConfiguration {
	
	public float minDistance;
	public long minTime;
	public ICellTowerGeocoder geocoder;
	public IRangePositionValidator rangeChecker;
}
