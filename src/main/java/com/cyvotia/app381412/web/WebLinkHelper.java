package com.cyvotia.app381412.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvotia.app381412.util.StringUtils;

/**
 * Opens links outside the app.
 */
public final class WebLinkHelper {

    public WebLinkHelper() {
    }

    /**
     * Opens the URL with whatever app views it. Returns false when the URL is blank or has no
     * scheme, or when no app can open it.
     */
    public static boolean openUrl(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns an intent that views a YouTube watch link (in the YouTube app or a browser), or null
     * for any other link.
     */
    public static Intent createVideoIntent(Context context, String url) {
        if (StringUtils.isBlank(url) || !url.toLowerCase().contains("youtube.com/watch")) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
    }
}
