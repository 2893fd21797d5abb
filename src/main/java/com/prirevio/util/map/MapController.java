/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

/**
 * Keeps the centre and zoom level the map was given; the map's Projection is built on them.
 * Moves at once: animateTo is setCenter. The map starts on (0, 0) at zoom level 1.
 */
public class MapController {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;

    public MapController() {

    }

    public void animateTo(GeoPoint newGeopoint) {
        center = newGeopoint;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public void setZoom(int zoomLevel) {
        zoom = zoomLevel;
    }

    /**
     * Takes the highest zoom level, up to 21, at which the larger span fits in one 256 px tile
     * (256 * 2^zoom px for 360 degrees). For example, a span of 20000 microdegrees gives 14.
     */
    public void zoomToSpan(int latitudeSpanE6, int longitudeSpanE6) {
        long span = Math.max(latitudeSpanE6, longitudeSpanE6);
        zoom = 21;
        while (zoom > 1 && (span << zoom) > 360000000L) {
            zoom--;
        }
    }

}
