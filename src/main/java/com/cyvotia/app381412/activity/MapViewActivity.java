/*
 * Shows one location on a map. The latitude, longitude and caption come from the intent extras as
 * text. They are turned into a GeoPoint, drawn as a single marker in a MarkerOverlay, and the map
 * is centered and zoomed on that point. The options menu reverse-geocodes the same coordinates and
 * passes the first address to an external map view. Result code 9000 for request 9000 ends this
 * screen.
 */
package com.cyvotia.app381412.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.map.MarkerOverlay;
import com.cyvotia.app381412.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
    /**
     * Kept in fields so the find-address menu action reuses the coordinates parsed in onCreate.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate but before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);

        MapView mv = (MapView) findViewById(R.id.feed_map_view);
        mv.setBuiltInZoomControls(true);

        String longitudes = getIntent().getExtras().getString("long");
        String latitudes = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        // Double.parseDouble throws NumberFormatException for text that is not a number, and
        // NullPointerException when the extra is missing.
        longitude = Double.parseDouble(longitudes);
        latitude = Double.parseDouble(latitudes);

        // GeoPoint takes whole microdegrees. For example, latitude 48.8566 becomes 48856600;
        // intValue truncates any remaining fraction toward zero.
        Double lonE6 = longitude * 1E6;
        Double latE6 = latitude * 1E6;

        // GeoPoint's constructor takes latitude first, then longitude.
        GeoPoint point = new GeoPoint(latE6.intValue(), lonE6.intValue());

        List<Overlay> mapOverlays = mv.getOverlays();

        Drawable drawable = getResources().getDrawable(R.drawable.maps_icon);
        MarkerOverlay itemizedoverlay = new MarkerOverlay(drawable);

        OverlayItem overlayitem = new OverlayItem(point, caption, caption);

        mv.getController().animateTo(point);
        // Spans are in microdegrees, so 10000 asks for about 0.01 degree of latitude and longitude
        // on screen.
        mv.getController().zoomToSpan(10000, 10000);

        itemizedoverlay.addItem(overlayitem);

        mapOverlays.add(itemizedoverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this; no route is drawn on this map.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
                try {
                    // Asks for at most one address. The lookup can need the network, and an
                    // IOException is reported rather than shown.
                    List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);

                    if (addresses != null && addresses.size() > 0) {

                        String addr = AddressFormatter.formatAddress(addresses.get(0));
                        // geo:0,0?q= asks a map app to search for the address text instead of
                        // showing fixed coordinates.
                        Uri uriPlots = Uri.parse("geo:0,0?q=" + addr);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uriPlots);
                        startActivity(intent);

                    }
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
                // The item counts as handled even when no address was found.
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9000) {
            finish();
        }
    }
}
