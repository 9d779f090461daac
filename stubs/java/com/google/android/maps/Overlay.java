// Stand-in for the Google Maps v1 add-on's Overlay (com.google.android.maps).
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over a MapView; draws nothing unless a subclass does.
 */
public abstract class Overlay {

    void draw(Canvas canvas, MapView mapView) {
    }
}
