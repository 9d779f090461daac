package com.cyvotia.app381412.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app381412.App;

/**
 * The html page screen: shows the page of the section named by the "section" extra in a WebView
 * with JavaScript on.
 */
public class PhoneGapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String section = getIntent().getExtras().getString("section");
        webView.loadUrl(App.getInstance().getConfigModule().getConfig().getSections().get(section).getUrl());
    }
}
