// Stand-in for the Google Maps v1 add-on's MapView (com.google.android.maps). It loads no map
// tiles: it paints a plain background and the overlays' markers around the centre.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view inflated from XML. Points are placed linearly: the centre in the middle of the view,
 * the latitude and longitude spans across its height and width.
 */
public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int latSpanE6 = 180000000;
    int lonSpanE6 = 360000000;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepted and ignored: this stand-in draws no zoom controls.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /**
     * The pixel in this view where the point lies.
     */
    Point toPixels(GeoPoint point) {
        int w = getWidth();
        int h = getHeight();
        long dLon = (long) point.getLongitudeE6() - center.getLongitudeE6();
        long dLat = (long) point.getLatitudeE6() - center.getLatitudeE6();
        int x = (int) (w / 2 + dLon * w / lonSpanE6);
        int y = (int) (h / 2 - dLat * h / latSpanE6);
        return new Point(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this);
        }
    }
}
