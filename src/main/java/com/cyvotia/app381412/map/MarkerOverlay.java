/*
 * Keeps map markers in a list that the maps overlay reads through size and createItem whenever
 * populate runs.
 */
package com.cyvotia.app381412.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {
    private final ArrayList items = new ArrayList();

    public MarkerOverlay(Drawable defaultMarker) {
        // boundCenterBottom sets the marker's bounds so its bottom centre sits on each item's
        // point.
        super(boundCenterBottom(defaultMarker));
    }

    public final void addItem(OverlayItem item) {
        this.items.add(item);
        populate();
    }

    @Override
    protected final OverlayItem createItem(int i) {
        return (OverlayItem) this.items.get(i);
    }

    @Override
    public final int size() {
        return this.items.size();
    }
}
