/*
 * Stand-in for com.google.android.maps.ItemizedOverlay of the Google Maps add-on, which no registry serves.
 */
package com.prirevio.util.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items that populate() reads from the subclass's size() and createItem(). A touch
 * lifted inside an item's marker, placed on the item's point, is that item's tap: it goes to
 * onTap(int), whose result tells whether the touch was consumed. Draws nothing.
 */
public class ItemizedOverlay<T> extends Overlay {
    private Drawable marker;
    private List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker) {
        marker = defaultMarker;
    }

    public int size() {
        return 0;
    }

    public void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public OverlayItem getItem(int i) {
        return items.get(i);
    }

    protected OverlayItem createItem(int i) {
        return null;
    }

    protected boolean onTap(int i) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = mapView.getProjection();
            for (int i = 0; i < items.size(); i++) {
                Point p = projection.toPixels(items.get(i).getPoint(), null);
                if (marker.getBounds().contains((int) event.getX() - p.x, (int) event.getY() - p.y)) {
                    return onTap(i);
                }
            }
        }
        return super.onTouchEvent(event, mapView);
    }

    /**
     * Bounds the marker so that its bottom centre sits on the item's point.
     */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(-w / 2, -h, w - w / 2, 0);
        return drawable;
    }
}
