/*
 * Stand-in for com.google.android.maps.Overlay of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

import android.view.MotionEvent;

/**
 * MapView hands it every touch; this onTouchEvent returns false, so the touch goes on to the next
 * overlay.
 */
public class Overlay {
    public Overlay() {

    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;

    }
}
