package com.prirevio.util.map;

import android.view.MotionEvent;

/**
 * onTouchEvent always returns false, so touches are never reported as consumed.
 */
public class Overlay {
    public Overlay() {

    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;

    }
}
