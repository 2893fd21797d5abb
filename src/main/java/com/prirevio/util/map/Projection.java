/*
 * Stand-in for com.google.android.maps.Projection of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

import android.graphics.Point;

/**
 * Linear, with no Mercator stretch: the map's centre is the view's middle pixel, and at zoom level z
 * 360 degrees take 256 * 2^z px on both axes; north is up. For example, at zoom 16 one pixel is
 * about 21 microdegrees.
 */
public class Projection {
    private GeoPoint center;
    private double pxPerE6;
    private int width;
    private int height;

    public Projection(GeoPoint center, int zoom, int width, int height) {
        this.center = center;
        pxPerE6 = 256.0 * (1 << zoom) / 360000000.0;
        this.width = width;
        this.height = height;
    }

    public GeoPoint fromPixels(int x, int y) {
        return new GeoPoint(center.getLatitudeE6() - (int) Math.round((y - height / 2) / pxPerE6),
                center.getLongitudeE6() + (int) Math.round((x - width / 2) / pxPerE6));

    }

    /**
     * Returns a new Point; the second argument is not used.
     */
    public Point toPixels(GeoPoint geopoint, Object object) {
        return new Point(width / 2 + (int) Math.round((geopoint.getLongitudeE6() - center.getLongitudeE6()) * pxPerE6),
                height / 2 - (int) Math.round((geopoint.getLatitudeE6() - center.getLatitudeE6()) * pxPerE6));

    }
}
