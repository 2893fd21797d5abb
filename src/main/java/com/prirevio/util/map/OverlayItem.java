/*
 * Stand-in for com.google.android.maps.OverlayItem of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

/**
 * Keeps its point, title and snippet.
 */
public class OverlayItem {
    private GeoPoint point;
    private String title;
    private String snippet;

    public OverlayItem(GeoPoint p, String name, String desp) {
        point = p;
        title = name;
        snippet = desp;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public CharSequence getSnippet() {
        return snippet;
    }

    public CharSequence getTitle() {
        return title;
    }

}
