/*
 * Stand-in for com.google.android.maps.MapActivity of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

import android.app.Activity;

/**
 * Adds only isRouteDisplayed to Activity, and it always returns false.
 */
public class MapActivity extends Activity {

    protected boolean isRouteDisplayed() {
        return false;
    }

}
