package com.prirevio.util.map;

/**
 * Every method does nothing, so calls leave no state behind.
 */
public class MapController {

    public MapController() {

    }

    public void animateTo(GeoPoint newGeopoint) {
    }

    public void setCenter(GeoPoint center) {
    }

    public void setZoom(int zoomLevel) {
    }

    public void zoomToSpan(int latitudeSpanE6, int longitudeSpanE6) {
    }

}
