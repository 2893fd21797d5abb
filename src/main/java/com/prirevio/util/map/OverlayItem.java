package com.prirevio.util.map;

/**
 * Stores nothing: the constructor ignores its arguments, and title and snippet are null.
 */
public class OverlayItem {

    public OverlayItem(GeoPoint p, String name, String desp) {

    }

    public CharSequence getSnippet() {
        return null;
    }

    public CharSequence getTitle() {
        return null;
    }

}
