/*
 * A mutable point. The three-argument constructor sets lat, lng and timeStamp and leaves the cell
 * fields at 0 and name null; the no-argument one leaves every field at its default.
 */
package com.prirevio.util.location;

/**
 * A point with the cell data of the radio it was taken from.
 */
public class Position {

	/**
	 * Shared "no position" value; callers compare against it with equals, which is identity here.
	 */
	public static final Position EMPTY_POSITION = new Position();

	private double lat;
	private double lng;
	private int idRadio;
	private int lac;
	private int mcc;
	private int mnc;
	private String name;
	private long timeStamp;

	public Position() {
	}

	public Position(double lat, double lng, long timeStamp) {
		this.lat = lat;
		this.lng = lng;
		this.timeStamp = timeStamp;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * The setters change the instance in place. On EMPTY_POSITION, such a change reaches every
	 * holder of that shared value, for example each new BusquedaVO.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * getLatitude and getLongitude return the same fields as getLat and getLng.
	 */
	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lng;
	}

	public int getIdRadio() {
		return idRadio;
	}

	public void setIdRadio(int idRadio) {
		this.idRadio = idRadio;
	}

	public int getLac() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getMcc() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
