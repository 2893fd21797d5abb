package com.prirevio.util.map;

import android.graphics.Point;

/**
 * Both conversions always return null, so callers must handle a null result.
 */
public class Projection {
    public Projection() {

    }

    public GeoPoint fromPixels(int x, int y) {
        return null;

    }

    public Point toPixels(GeoPoint geopoint, Object object) {
        return null;

    }
}
