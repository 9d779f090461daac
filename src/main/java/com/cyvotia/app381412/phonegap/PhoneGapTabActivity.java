/*
 * Sets up a titleless screen showing an optional section title, one tab that holds
 * PhoneGapActivityGroup, and an ad area. The launch intent's extras feed both the title text and
 * the tab's intent, which passes them on to the embedded activity. When ads are enabled the ad
 * view is created and loaded, and LayoutAttacher inserts it into the ad container once loading
 * finishes; onDestroy detaches it and destroys it if it is a WebView. Section clicks go to
 * ResultActivityHandler.
 */
package com.cyvotia.app381412.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.section.SectionList;

/**
 * Tab activity that shows PhoneGapActivityGroup under the section title,
 * with an optional ad.
 */
public class PhoneGapTabActivity extends TabActivity {
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these two calls must stay in
        // this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);

        // The launch intent must carry extras; a missing section key only leaves the title text as
        // laid out.
        String slider_text = getIntent().getExtras().getString("section");
        if (slider_text != null) {
            TextView tv = (TextView) findViewById(R.id.slider_text);
            tv.setText(slider_text);
        }

        TabHost host = getTabHost();

        host.addTab(host.newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                .setContent(new Intent().setClass(this, PhoneGapActivityGroup.class).putExtras(getIntent().getExtras())));

        host.setCurrentTab(0);

        // Handle the advert that might go in there.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_marker);

        // When ads are disabled, adView stays null and ResultActivityHandler is given null.
        if (App.getInstance().getAdModule().areAdsEnabled()) {
            // get an ad from the service
            adView = App.getInstance().getAdModule().createAdView(this, adContainer);
            LayoutAttacher listener = new LayoutAttacher(this, adContainer);
            App.getInstance().getAdModule().loadAd(adView, listener);
        }

        SectionList.setup(this, new ResultActivityHandler(this, adView));
    }

    @Override
    protected void onDestroy() {
        // Detach the ad view from its container
        if (adView != null) {
            // The view is removed from its parent before a WebView is destroyed, so the container
            // never holds a destroyed view.
            ViewGroup vg = (ViewGroup) adView.getParent();
            if (vg != null) {
                vg.removeView(adView);
            }
            // recycle the ad if it was a webview
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly and suppresses the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
