/*
 * Shows a custom HTML5 ad tag from the app's assets in a JavaScript-enabled WebView. When a
 * listener is given, AdWebViewClient reports the first finished page load to it.
 */
package com.cyvotia.app381412.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app381412.ads.AdListener;
import com.cyvotia.app381412.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * Ad provider for custom ad tags that use HTML5 for view.
 */

public final class WebAdProvider implements AdProvider {

    @Override
    public final View createView(Activity activity, View adSpot) {
        // A null activity is rejected with InvalidParameterException instead of failing inside the
        // WebView constructor.
        if (activity == null) {
            throw new InvalidParameterException();
        }
        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public final void loadAd(View container, AdListener listener) {
        WebView view = (WebView) container;
        if (view == null) {
            throw new InvalidParameterException();
        }

        // The client is set before loadUrl so that the first page finish is caught. With no
        // listener, no client is installed.
        if (listener != null) {
            view.setWebViewClient(new AdWebViewClient(listener, view.getContext()));
        }

        view.loadUrl("file:///android_asset/custom_ad_tag.html");
    }

}
