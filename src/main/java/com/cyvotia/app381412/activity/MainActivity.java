/*
 * Main screen. onCreate starts the App and analytics, runs the configured launcher, and wires the
 * section slider's listeners around one shared touch rectangle. When ads are enabled, it also adds
 * an ad banner. It shows the progress indicator and navigates either to the saved route or to the
 * configured home page. Lifecycle callbacks are forwarded to App and the analytics module, with
 * each failure reported rather than thrown. Messages other than the slider-text update go to the
 * message module. refresh reloads the current route's feed into the album grid or the feed list,
 * depending on the page type.
 */
package com.cyvotia.app381412.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.album.listener.ThumbnailClickListener;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.config.CachedPage;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.FeedManager;
import com.cyvotia.app381412.feed.listener.FeedItemClickListener;
import com.cyvotia.app381412.feed.loader.FeedLoadListener;
import com.cyvotia.app381412.lifecycle.ViewSwitcherModule;
import com.cyvotia.app381412.section.SectionClickListener;
import com.cyvotia.app381412.section.SectionList;
import com.cyvotia.app381412.ui.CustomImageView;
import com.cyvotia.app381412.util.AirplaneModeDetector;
import com.cyvotia.app381412.util.ErrorDialogs;
import com.cyvotia.app381412.util.StringUtils;

public class MainActivity extends BaseActivity {
    /**
     * Stays null when ads are disabled; it is passed to SectionClickListener and is detached and
     * cleared in onDestroy.
     */
    View adView;
    private TextView sliderTextView;

    // the touch area is the view's visible rect, grown by 4 pixels on each side
    static void updateSliderTouchArea(CustomImageView view, Rect rect) {
        // getGlobalVisibleRect writes screen coordinates into rect. For example, a visible area of
        // (100,200)-(148,248) becomes (96,196)-(152,252) after the inset.
        view.getGlobalVisibleRect(rect);
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.setContentView(R.layout.main);
            App.getInstance().create(this);
            App.getInstance().getAnalyticsModule().initialize(this);
            AppConfig config = App.getInstance().getConfigModule().getConfig();
            config.getLauncher().launch(this, config.getStartUrl());

            LinearLayout bannerView = (LinearLayout) findViewById(R.id.ad_marker);

            final CustomImageView itemsImageView = (CustomImageView) findViewById(R.id.slider_refresh);
            final SlidingDrawer sliderView = (SlidingDrawer) findViewById(R.id.slider);

            // This one Rect is shared by the layout listener and the three slider listeners, so an
            // update made in place by one is seen by all.
            Rect sliderTouchArea = new Rect();

            // initialize sliderTouchArea
            itemsImageView.setLayoutListener(new UpdateSliderTouchAreaListener(this, itemsImageView, sliderTouchArea));
            sliderView.setOnTouchListener(new SliderTouchListener(this, sliderTouchArea));
            sliderView.setOnDrawerOpenListener(new SliderOpenedListener(this, itemsImageView, sliderTouchArea));
            sliderView.setOnDrawerCloseListener(new SliderClosedListener(this, itemsImageView, sliderTouchArea));

            sliderTextView = (TextView) findViewById(R.id.slider_text);

            // If this check fails, adView stays null, and SectionClickListener below receives
            // null.
            if (App.getInstance().getAdModule().areAdsEnabled()) {
                adView = App.getInstance().getAdModule().createAdView(this, bannerView);
                App.getInstance().getAdModule().loadAd(adView, new AddBannerCallback(this, bannerView));
            }

            ((GridView) findViewById(R.id.albumview)).setOnItemClickListener(new ThumbnailClickListener(this));
            ((ListView) findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));
            SectionList.setup(this, new SectionClickListener(this, adView));

            // Hides the refresh icon and shows the spinner before navigation starts.
            showProgress();

            // A saved route takes precedence over the home page.
            if (App.getInstance().getNavigationModule().getRoute() != null) {
                App.getInstance().getNavigationModule().navigate(this, App.getInstance().getNavigationModule().getRoute());
            } else {
                CachedPage page = App.getInstance().getConfigModule().getConfig().getHomePage();

                App.getInstance().prepareNavigation();

                // The target view id is chosen from the home page's type.
                int viewId = ViewSwitcherModule.getViewId(page.getType());
                App.getInstance().getNavigationModule().navigate(this, page.getUrl(), page.getSliderId(), viewId);
            }
        } catch (Exception e) {
            // Setup errors are reported, not rethrown, so the activity stays open with whatever
            // was already set up.
            ErrorReporter.report(e);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Message 10099 carries the new slider label under "text"; a blank value leaves the
        // current label in place.
        if (msg.what == 10099) {
            final Bundle data = msg.getData();
            String newText = data.getString("text");

            if (!StringUtils.isBlank(newText)) {
                sliderTextView.setText(newText);
            }
        } else {
            App.getInstance().getMessageModule().handle(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            App.getInstance().getAnalyticsModule().shutdown(this);
            App.getInstance().destroy(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // The ad view is removed from its parent before it is destroyed, and WebView ads are
        // destroyed explicitly; clearing the field afterwards makes a second pass skip this block.
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The App is notified before super.onPause; because the catch swallows failures, the super
        // call, which Android requires, still runs.
        try {
            App.getInstance().pause(this);
            App.getInstance().getAnalyticsModule().onSuspend(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            App.getInstance().resume(this);
            App.getInstance().getAnalyticsModule().onResume(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            App.getInstance().start(this);
            App.getInstance().getAnalyticsModule().onForeground(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            App.getInstance().stop(this);
            App.getInstance().getAnalyticsModule().onBackground(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
        // An open drawer is closed first. The back press then still tries to navigate to the
        // previous route.
        if (slider != null
                && slider.isOpened()) {
            slider.animateClose();
        }

        // navigateLastRoute returning false means no earlier route was taken, so the default back
        // behaviour applies.
        if (!App.getInstance().getNavigationModule().navigateLastRoute(this)) {
            super.onBackPressed();
        }
    }

    /**
     * The html screen answers with the section tapped in its list, counted from RESULT_FIRST_USER;
     * that section opens here as if it were tapped in the drawer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_FIRST_USER equal to 1, a result code of 3 opens section position 2.
        if (requestCode == 100 && resultCode >= RESULT_FIRST_USER) {
            new SectionClickListener(this, adView).onItemClick(null, null, resultCode - RESULT_FIRST_USER, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every transition is replaced by none, whatever animations the caller asks for.
        super.overridePendingTransition(0, 0);// remove the transition
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.mnu_sections: {
                final SlidingDrawer sliderView = (SlidingDrawer) findViewById(R.id.slider);
                if (sliderView != null) {
                    sliderView.animateOpen();
                }
                break;
            }

            case R.id.mnu_refresh: {
                refresh();
                break;
            }

            default:
                // Returning false for unknown items lets the framework keep handling them.
                result = false;
                break;
        }

        return result;
    }

    final void refresh() {
        // When airplane mode is on, nothing reloads and only an error dialog is shown.
        if (AirplaneModeDetector.isAirplaneModeOff(this)) {
            showProgress();

            String url;
            String sliderId;

            if (App.getInstance().getNavigationModule().getRoute() != null) {
                // A route's key is the page url and its value the slider id.
                url = App.getInstance().getNavigationModule().getRoute().key;
                sliderId = App.getInstance().getNavigationModule().getRoute().value;
            } else {
                CachedPage homePage = App.getInstance().getConfigModule().getConfig().getHomePage();
                url = homePage.getUrl();
                sliderId = homePage.getSliderId();
            }

            FeedLoadListener loadListener;
            // The page's config type decides the target. "album" loads into the grid with message
            // 10003; any other type loads into the list with 10001. Both use 10007 and false.
            if (App.getInstance().getConfigModule().getConfig().getPages().get(url).getType()
                    .equals("album")) {
                loadListener = new FeedLoadListener(this, url, sliderId, R.id.albumview, 10003,
                        10007, false);
            } else {
                loadListener = new FeedLoadListener(this, url, sliderId, R.id.feedview, 10001,
                        10007, false);
            }

            FeedManager.getInstance().loadInBackground(this, url, loadListener);

            if (adView != null) {
                // The ad is reloaded too, with no callback this time.
                App.getInstance().getAdModule().loadAd(adView, null);
            }
        } else {
            ErrorDialogs.showErrorDialog(this, "No Internet Connection");
        }
    }

    /**
     * The counterpart that restores the refresh icon is not in this class.
     */
    private final void showProgress() {
        final View itemsImageView = findViewById(R.id.slider_refresh);
        final View progress = findViewById(R.id.slider_progress);
        progress.setVisibility(View.VISIBLE);
        itemsImageView.setVisibility(View.GONE);
    }
}
