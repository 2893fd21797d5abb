/*
 * Stand-in for com.google.android.maps.GeoPoint of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

/**
 * Keeps its latitude and longitude in microdegrees (degrees * 1E6).
 */
public class GeoPoint {
    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

}
