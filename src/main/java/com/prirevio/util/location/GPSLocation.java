/*
 * Location from the GPS provider, adding horizontal and vertical precision, speed and altitude to
 * what BaseLocation holds.
 */
package com.prirevio.util.location;

@SuppressWarnings("serial")
public class GPSLocation extends BaseLocation {

	/**
	 * The setters are named sethPrec and setvPrec, while the getters are named getHPrec and
	 * getVPrec.
	 */
	protected float hPrec;
	protected float vPrec;
	protected float speed;
	protected float altitude;
	
	public float getHPrec() {
		return hPrec;
	}

	public float getVPrec() {
		return vPrec;
	}

	public float getSpeed() {
		return speed;
	}

	public float getAltitude() {
		return altitude;
	}
	
	public void sethPrec(float hPrec) {
		this.hPrec = hPrec;
	}
	
	public void setvPrec(float vPrec) {
		this.vPrec = vPrec;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}
}
