package com.prirevio.util.map;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The zoom, satellite and child-view methods do nothing. The controller is one instance returned
 * on every call.
 */
public class MapView extends View {

    private MapController _controller = new MapController();
    private List<Overlay> _overlays = new ArrayList<Overlay>();

    public static class LayoutParams {
        public static final int BOTTOM_CENTER = 1;

        public LayoutParams(int w, int h, GeoPoint point, int align) {

        }

    }

    public MapView(Context context) {
        super(context);

    }

    public void setBuiltInZoomControls(boolean value) {

    }

    public void setSatellite(boolean value) {

    }

    public void removeView(View view) {

    }

    public MapController getController() {
        return _controller;
    }

    /**
     * Returns the live list, so callers add overlays to it directly.
     */
    public List<Overlay> getOverlays() {
        return _overlays;
    }

    /**
     * A new Projection is returned on each call.
     */
    public Projection getProjection() {
        return new Projection();
    }

    public void displayZoomControls(boolean value) {

    }

    public void addView(View view, LayoutParams params) {

    }
}
