package com.cyvotia.app381412.web;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends each link clicked in an entry page to one listener, chosen by the link's scheme:
 * playaudio, playvideo, showmap, or anything else. The page itself never navigates.
 */
public final class RoutingWebViewClient extends WebViewClient {
    private final LinkListener audio;
    private final LinkListener video;
    private final LinkListener map;
    private final LinkListener other;

    public RoutingWebViewClient(LinkListener audio, LinkListener video, LinkListener map, LinkListener other) {
        this.audio = audio;
        this.video = video;
        this.map = map;
        this.other = other;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = url != null ? Uri.parse(url).getScheme() : null;
        if ("playaudio".equalsIgnoreCase(scheme)) {
            audio.onLink(url);
        } else if ("playvideo".equalsIgnoreCase(scheme)) {
            video.onLink(url);
        } else if ("showmap".equalsIgnoreCase(scheme)) {
            map.onLink(url);
        } else {
            other.onLink(url);
        }
        return true;
    }
}
