/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no map. The zoom and satellite methods do nothing. The controller is one instance returned
 * on every call. Child views (balloons) are laid out with their bottom centre on their point.
 * Every touch that no child takes goes to the overlays, the last added first, until one returns
 * true; the map consumes every touch.
 */
public class MapView extends ViewGroup {

    private MapController _controller = new MapController();
    private List<Overlay> _overlays = new ArrayList<Overlay>();

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int BOTTOM_CENTER = 1;

        public GeoPoint point;

        public LayoutParams(int w, int h, GeoPoint point, int align) {
            super(w, h);
            this.point = point;
        }

    }

    public MapView(Context context) {
        super(context);

    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean value) {

    }

    public void setSatellite(boolean value) {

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
     * A new Projection is returned on each call, on the controller's centre and zoom and this
     * view's size at that moment.
     */
    public Projection getProjection() {
        return new Projection(_controller.center, _controller.zoom, getWidth(), getHeight());
    }

    public void displayZoomControls(boolean value) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = _overlays.size() - 1; i >= 0; i--) {
            if (_overlays.get(i).onTouchEvent(event, this)) {
                break;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point p = projection.toPixels(((LayoutParams) child.getLayoutParams()).point, null);
            child.layout(p.x - child.getMeasuredWidth() / 2, p.y - child.getMeasuredHeight(),
                    p.x + child.getMeasuredWidth() - child.getMeasuredWidth() / 2, p.y);
        }
    }
}
