package com.prirevio.util.map;

import android.graphics.drawable.Drawable;

/**
 * Holds no items: size is 0, createItem returns null and onTap returns false.
 */
public class ItemizedOverlay<T> extends Overlay {

    public ItemizedOverlay(Object object) {
    }

    public int size() {
        return 0;
    }

    public void populate() {

    }

    protected OverlayItem createItem(int i) {
        return null;
    }

    protected boolean onTap(int i) {
        return false;
    }

    protected static Object boundCenterBottom(Drawable drawable) {
        return null;
    }
}
