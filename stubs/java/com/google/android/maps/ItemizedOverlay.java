// Stand-in for the Google Maps v1 add-on's ItemizedOverlay (com.google.android.maps).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of items, each drawn with the default marker at its point. Subclasses hand out the
 * items through size and createItem; populate reads them.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /**
     * Sets the marker's bounds so its bottom centre sits on the item's point.
     */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = Math.max(marker.getIntrinsicWidth(), 0);
        int height = Math.max(marker.getIntrinsicHeight(), 0);
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected final void populate() {
        items.clear();
        int count = size();
        for (int i = 0; i < count; i++) {
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    @Override
    void draw(Canvas canvas, MapView mapView) {
        if (defaultMarker == null) {
            return;
        }
        for (Item item : items) {
            Point p = mapView.toPixels(item.getPoint());
            canvas.save();
            canvas.translate(p.x, p.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }
}
