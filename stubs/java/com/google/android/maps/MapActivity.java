// Stand-in for the Google Maps v1 add-on's MapActivity (com.google.android.maps), which is not
// served by any package registry. Only what the app calls.
package com.google.android.maps;

import android.app.Activity;

/**
 * An activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
