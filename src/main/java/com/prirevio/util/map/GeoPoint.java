package com.prirevio.util.map;

/**
 * Keeps no state: the constructor ignores its arguments and both getters return 0.
 */
public class GeoPoint {
    public GeoPoint(int latitudeE6, int longitudeE6) {

    }

    public int getLatitudeE6() {
        return 0;
    }

    public int getLongitudeE6() {
        return 0;
    }

}
