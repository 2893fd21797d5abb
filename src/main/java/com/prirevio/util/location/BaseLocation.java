/*
 * Holds one fix in protected fields that subclasses such as RadioLocation extend. Values are
 * stored as given, with no range check on lat or lng.
 */
package com.prirevio.util.location;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseLocation implements ILocation, Serializable {

	protected long date;
	protected double lat;
	protected double lng;
	protected float precision;
	protected ILocationProvider provider;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public ILocationProvider getProvider() {
		return provider;
	}

	public void setProvider(ILocationProvider provider) {
		this.provider = provider;
	}

	/**
	 * There is no setter for precision; it stays 0 until code writes the protected field directly.
	 */
	public float getPrecision() {
		return precision;
	}
}
