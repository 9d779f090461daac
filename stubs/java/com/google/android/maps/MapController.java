// Stand-in for the Google Maps v1 add-on's MapController (com.google.android.maps).
package com.google.android.maps;

/**
 * Moves and zooms its MapView.
 */
public final class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Centres the map on the point (at once; there is no animation here).
     */
    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    /**
     * Zooms so the map shows about the given spans, in microdegrees.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.latSpanE6 = Math.max(latSpanE6, 1);
        mapView.lonSpanE6 = Math.max(lonSpanE6, 1);
        mapView.invalidate();
    }
}
