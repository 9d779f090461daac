package com.cyvotia.app381412.ads.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app381412.ads.AdListener;
import com.cyvotia.app381412.error.ErrorReporter;

/**
 * WebViewClient for custom ad tags.
 */

final class AdWebViewClient extends WebViewClient {

    private final AdListener listener;

    private final Context context;

    /**
     * Set on the first finish or error, so onLoaded fires at most once for each client.
     */
    private boolean finished;

    public AdWebViewClient(AdListener listener, Context context) {
        this.finished = false;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Every navigation from the ad is handed to an ACTION_VIEW intent, and the WebView itself
     * never leaves the loaded page. A link no installed app opens is only reported.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorReporter.report(e);
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!finished) {
            finished = true;
            // The listener must be non-null; WebAdProvider installs this client only when it has
            // one.
            listener.onLoaded();
        }
    }

    /**
     * An error before the page finishes stops onLoaded from firing; failures are never reported to
     * the listener.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!finished) {
            finished = true;
        }
    }

}
