/*
 * Shows one feed entry, found in the app's feed store by the feed URL and entry URL passed as
 * intent extras, either as an HTML page in a WebView or by handing it to another screen. A YouTube
 * watch link goes to a video intent and an entry with a location but no content goes to
 * MapViewActivity; when either returns to request code 9000, this screen finishes. Otherwise the
 * page stacks main.css, per-feed extras, an escaped header, media buttons and the content. Entries
 * with audio also get a slide-in audio bar whose state lives in fields shared with this package's
 * listener classes.
 */
package com.cyvotia.app381412.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.config.CachedPage;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.FeedConstants;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.media.audio.AudioController;
import com.cyvotia.app381412.social.SocialViewFactory;
import com.cyvotia.app381412.util.DateFormats;
import com.cyvotia.app381412.util.ErrorDialogs;
import com.cyvotia.app381412.util.StringUtils;
import com.cyvotia.app381412.util.StreamUtils;
import com.cyvotia.app381412.web.RoutingWebViewClient;
import com.cyvotia.app381412.web.WebLinkHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Several fields are package-private so that listener classes in this package can read and change
 * them, such as audioPlaying and audioPlayer used by the audio bar buttons.
 */
public class WebViewActivity extends BaseActivity
{

    // -----------------------------------------------------------------------------------------------------------------
    // Data Members
    //

    private final FeedConstants renderer = new FeedConstants();
    private WebLinkHelper webLinkHelper;

    private WebView webView;

    /**
     * Identifies the entry inside its feed; also the key the social view is built with.
     */
    private String entryUrl;
    /**
     * Feed URL from the extras: the key for the feed store lookup and for the per-feed cached page
     * extras.
     */
    private String url;

    // audio stuff
    AudioController audioPlayer;
    /**
     * Entry being shown; onCreateOptionsMenu treats null like an entry without a link.
     */
    Entity entry;
    /**
     * True while the audio bar is shown; showAudioPlayer and hideAudioPlayer flip it, and the
     * bar's pause and close buttons act only while it is set.
     */
    boolean audioPlaying = false;
    boolean seeking = false;
    /**
     * Stays null unless initAudioPlayer ran, which is why handleMessage checks it before each
     * update.
     */
    SeekBar audioSeekBar = null;

    /**
     * Created only when ads are enabled; onDestroy detaches it and, when it is a WebView, destroys
     * it.
     */
    View adView;

    // -----------------------------------------------------------------------------------------------------------------
    // Methods
    //

    /**
     * Slides the audio player bar into view if it is not shown yet.
     */
    static void showAudioPlayer(WebViewActivity activity)
    {
        final View player = activity.findViewById(R.id.audio_player);
        if (!activity.audioPlaying)
        {
            // Brought to the front of its parent so the bar draws above its sibling views.
            player.getParent().bringChildToFront(player);
            player.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            // Keeps the animation's end state after it finishes, so the bar stays where it slid
            // to.
            anim.setFillAfter(true);
            player.startAnimation(anim);
            activity.audioPlaying = true;
            // Resumes the progress updates that hideAudioPlayer paused; audioPlayer must already
            // be set, which initAudioPlayer does.
            activity.audioPlayer.resumeProgress();
        }
    }

    /**
     * Every exception thrown during setup is caught at the end, reported, and followed by a return
     * to the main screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Without extras this call throws, and the catch below turns that into a return to the
            // main screen.
            url = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");

            App.getInstance().setCurrentActivity(this);

            App.getInstance().getLoggerModule().registerLogger(this);

            // The social view built around the feed_web_view layout becomes the content view, so
            // the WebView and the ad marker are looked up inside it.
            View socialView = SocialViewFactory.createSocialView(this, R.layout.feed_web_view, entryUrl);

            setContentView(socialView);

            webView = (WebView) findViewById(R.id.feed_entry_webview);

            webLinkHelper = new WebLinkHelper();

            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setPluginsEnabled(true);
            ws.setGeolocationEnabled(true);

            LoggerModule.getLogger().debug("Loading entry for URL " + entryUrl);

            Feed feed = App.getInstance().getFeedModule().getFeedStore().findFeed(url);

            if (url != null)
            {
                // The entry is found by the feed's own URL plus the entry URL; when none matches,
                // the else branch returns to the main screen.
                entry = App.getInstance().getFeedModule().getFeedStore().findEntry(feed.getUrl(), entryUrl);
                if (entry != null)
                {
                    boolean isValidWebEntry;

                    // Lowercasing makes the prefix test case-insensitive; a blank link, or any
                    // link without the watch prefix, is treated as web content.
                    if (StringUtils.isNullOrBlank(entry.getLink())
                            || !entry.getLink().toLowerCase().contains("http://www.youtube.com/watch"))
                    {
                        isValidWebEntry = true;
                    }
                    else
                    {
                        // When an intent comes back, request code 9000 makes onActivityResult
                        // finish this screen once the video activity returns.
                        Intent i = WebLinkHelper.createVideoIntent(this, entry.getLink());
                        if (i != null)
                        {
                            startActivityForResult(i, 9000);
                        }
                        isValidWebEntry = false;
                    }

                    // An entry with a latitude but no content goes straight to the map; one that
                    // also has content stays here and gets a map button in the page.
                    if (isValidWebEntry
                            && !StringUtils.isNullOrBlank(entry.getGeoPointLat())
                            && StringUtils.isNullOrBlank(entry.getContent()))
                    {
                        final Intent i = new Intent(this, MapViewActivity.class);
                        i.putExtra("lat", entry.getGeoPointLat());
                        i.putExtra("long", entry.getGeoPointLong());
                        i.putExtra("caption", entry.getTitle());

                        startActivityForResult(i, 9000);
                        isValidWebEntry = false;
                    }

                    // From here the page is built in two builders: sb holds the header, buttons
                    // and content, and styleBuilder later puts the stylesheets and scripts in
                    // front of it.
                    if (isValidWebEntry)
                    {
                        if (!StringUtils.isNullOrBlank(this.entry.getPlayableAudioUrl()))
                        {
                            // Wires the audio controller and the bar's buttons; the bar itself
                            // stays hidden until showAudioPlayer runs.
                            initAudioPlayer(entryUrl);
                        }

                        StringBuilder sb = new StringBuilder();

                        sb.append("<style>");
                        // All three header styles use the theme's text color, inserted into the
                        // CSS as returned.
                        sb.append("#cyvotia-header-title {font-size:16pt;color:");
                        sb.append(App.getInstance().getConfigModule().getConfig().getTheme().getTextColor());
                        sb.append("}");
                        sb.append("#cyvotia-header-author {font-size:12pt;color:");
                        sb.append(App.getInstance().getConfigModule().getConfig().getTheme().getTextColor());
                        sb.append("}");
                        sb.append("#cyvotia-header-date {font-size:10pt;color:");
                        sb.append(App.getInstance().getConfigModule().getConfig().getTheme().getTextColor());
                        sb.append("}");
                        sb.append("</style>");

                        if (!StringUtils.isNullOrBlank(entry.getTitle()))
                        {
                            sb.append("<p id='cyvotia-header-title'>");
                            // Title and author are HTML-escaped, so characters like < or & show as
                            // text rather than being read as markup.
                            sb.append(TextUtils.htmlEncode(entry.getTitle()));
                            sb.append("</p>");
                        }

                        if (!StringUtils.isNullOrBlank(entry.getAuthorName()))
                        {
                            sb.append("<p id='cyvotia-header-author'>");
                            sb.append(TextUtils.htmlEncode(entry.getAuthorName()));
                            sb.append("</p>");
                        }

                        if (entry.getPubdate() != null)
                        {
                            sb.append("<p id='cyvotia-header-date'>");
                            // A null pubdate leaves out the date paragraph entirely.
                            sb.append(DateFormats.DATE_TIME_FORMAT.format(entry.getPubdate()));
                            sb.append("</p>");
                        }

                        // Set up media buttons
                        if (!StringUtils.isNullOrBlank(entry.getPlayableAudioUrl()))
                        {
                            // Each media button is a link with its own scheme, playaudio,
                            // playvideo or showmap, for the routing web view client set below to
                            // handle.
                            sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
                            sb.append(getString(R.string.button_audio));
                            sb.append("</span></a>");
                        }
                        if (!StringUtils.isNullOrBlank(entry.getPlayableVideoUrl()))
                        {
                            sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
                            sb.append(getString(R.string.button_video));
                            sb.append("</span></a>");
                        }
                        if (!StringUtils.isNullOrBlank(entry.getGeoPointLat()))
                        {
                            sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
                            sb.append(getString(R.string.button_map));
                            sb.append("</span></a>");
                        }

                        // Newlines are turned into spaces before the content is parsed.
                        String entryContent = entry.getContent().replaceAll("\n", " ");
                        Spanned result = Html.fromHtml(entryContent);
                        // fromHtml drops the tags; the spannable copy holds plain text only, for
                        // Linkify to mark up.
                        SpannableString spannable = new SpannableString(result.toString());

                        // Rebuilt from its text only when the html carries no markup (formatting,
                        // images, links) that the rebuild would drop.
                        if (result.getSpans(0, result.length(), Object.class).length == 0
                                && Linkify.addLinks(spannable, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS))
                        {
                            // Example: content that is only plain text with an e-mail address has
                            // no spans, Linkify adds a mailto link, and the text is exported back
                            // to HTML with that link in it.
                            entryContent = Html.toHtml(spannable);
                        }
                        sb.append(entryContent);

                        String data = sb.toString();

                        // Read styles
                        StringBuilder styleBuilder = new StringBuilder();
                        {
                            // The asset stream is closed in finally; failures to open, read or
                            // close it are reported but do not stop the page from loading.
                            InputStream is = null;
                            try
                            {
                                is = getAssets().open("main.css");

                                // The stylesheet is read as UTF-8 and wrapped in a style block
                                // that goes first in the page.
                                String stylesheet = StreamUtils.readAll(is, "UTF-8");

                                styleBuilder.append("<style>");
                                styleBuilder.append(stylesheet);
                                styleBuilder.append("</style>");

                                // The routing client gets four handlers in a fixed order: audio,
                                // video, map, then external links; the video and map handlers also
                                // get this entry.
                                webView.setWebViewClient(new RoutingWebViewClient(new AudioPlayCallback(this),
                                        new VideoLinkHandler(this, this, entry), new OpenMapCallback(this, this, entry),
                                        new ExternalLinkHandler(this)));
                            }
                            catch (IOException e)
                            {
                                ErrorReporter.report(e);
                            }
                            finally
                            {
                                if (is != null)
                                {
                                    try
                                    {
                                        is.close();
                                    }
                                    catch (IOException e)
                                    {
                                        ErrorReporter.report(e);
                                    }
                                }
                            }
                        }

                        // Extra markup stored for this feed
                        CachedPage cachedPage = App.getInstance().getConfigModule().getConfig()
                                .getPages().get(url);
                        // Per-feed extras come after main.css, so their rules win over main.css
                        // rules of equal specificity.
                        if (cachedPage != null)
                        {
                            if (!StringUtils.isBlank(cachedPage.getExtraStyles()))
                            {
                                styleBuilder.append(cachedPage.getExtraStyles());
                            }

                            if (!StringUtils.isBlank(cachedPage.getExtraScripts()))
                            {
                                styleBuilder.append(cachedPage.getExtraScripts());
                            }
                        }
                        // Final order: main.css, extra styles, extra scripts, then the header
                        // style, header, buttons and content.
                        styleBuilder.append(data);

                        LinearLayout adMarker = (LinearLayout) findViewById(R.id.web_ad_marker);

                        // The ad view is created against the ad marker layout, and the marker is
                        // also handed to the load callback.
                        if (App.getInstance().getAdModule().areAdsEnabled())
                        {
                            adView = App.getInstance().getAdModule().createAdView(this, adMarker);

                            App.getInstance().getAdModule().loadAd(adView, new AddPlayerViewCallback(this, adMarker));
                        }
                        // The feed's base URL lets relative links and images in the content
                        // resolve against it.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), styleBuilder.toString(), "text/html", "utf-8",
                                null);
                    }
                }
                else
                {
                    // An entry that is not in the store leads back to the main screen rather than
                    // showing an empty page.
                    returnToMain();
                }
            }
            else
            {
                returnToMain();
            }
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            returnToMain();
        }

    }

    @Override
    public void onBackPressed()
    {
        // Without a "section" extra, back goes to the main screen via returnToMain; with one, the
        // default back handling applies.
        if (StringUtils.isBlank(getIntent().getExtras().getString("section")))
        {
            returnToMain();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Starts MainActivity and finishes this screen, with transitions suppressed both by the intent
     * flag and by overridePendingTransition(0, 0).
     */
    private final void returnToMain()
    {
        final Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    /**
     * Counterpart of showAudioPlayer: it does nothing when the bar is not shown; otherwise it
     * slides the bar up with a FadeOutListener on the animation and pauses progress updates.
     */
    final void hideAudioPlayer()
    {
        if (audioPlaying)
        {
            final View player = findViewById(R.id.audio_player);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            anim.setAnimationListener(new FadeOutListener(this, player));
            anim.setFillAfter(true);
            player.startAnimation(anim);
            // The flag is cleared at once rather than when the animation ends, so a second call
            // during the slide does nothing.
            audioPlaying = false;
            audioPlayer.pauseProgress();
        }
    }

    /**
     * Creates the audio controller and wires the bar's controls; if any view lookup or the connect
     * call throws, it reports the error and returns false.
     */
    private final boolean initAudioPlayer(String entryUrl)
    {

        try
        {
            audioPlayer = new AudioController();

            final View playerView = findViewById(R.id.audio_player);
            final ImageView playButton = (ImageView) playerView.findViewById(R.id.audiobar_play);
            final ImageView pauseButton = (ImageView) playerView.findViewById(R.id.audiobar_pause);
            final ImageView closeButton = (ImageView) playerView.findViewById(R.id.audiobar_close);
            final ProgressBar progress = (ProgressBar) playerView.findViewById(R.id.audiobar_spinner);

            audioSeekBar = (SeekBar) playerView.findViewById(R.id.audiobar_progress);

            // Until the playback listener changes them, only the spinner shows and both play and
            // pause are hidden.
            progress.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            // The controller gets the feed URL, entry title, entry URL and playable audio URL,
            // plus a listener that holds the spinner and both buttons.
            audioPlayer
                    .connect(this, url, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(),
                            new AudioPlaybackListener(this, progress, playButton, pauseButton));

            // The close button hides the bar through AudioHideClickListener; the pause button acts
            // only while the bar is shown.
            audioSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            playButton.setOnClickListener(new PlayButtonClickListener(this));
            pauseButton.setOnClickListener(new AudioPauseClickListener(this));
            closeButton.setOnClickListener(new AudioHideClickListener(this));
            return true;

        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The first two menu items are disabled when there is no entry or it has no link; the menu
        // is still shown.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);
        if (entry == null || StringUtils.isNullOrBlank(entry.getLink()))
        {
            // disable the button
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.mnu_share:
                // The shared text fills the share_content format with the entry title, the entry
                // URL and the configured share URL, in that order.
                String shareUrl = App.getInstance().getConfigModule().getConfig().getShareUrl();
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_content, entry.getTitle(), entry.getUrl(), shareUrl));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                startActivity(Intent.createChooser(shareIntent, "Share"));
                return true;

            case R.id.mnu_link:
                // On failure the error names the URL and break falls through to return false, so
                // the selection counts as unhandled.
                if (!WebLinkHelper.openUrl(this, entry.getUrl()))
                {
                    ErrorDialogs.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                    break;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Request code 9000 is used for both the video intent and the map screen; this screen
            // rendered no page for those entries, so it closes when either returns.
            case 9000:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // The bar is hidden first, while audioPlayer is still set, because hideAudioPlayer calls
        // pauseProgress on it.
        hideAudioPlayer();

        if (audioPlayer != null)
        {
            audioPlayer.disconnect();
            audioPlayer = null;
        }

        if (webView != null)
        {
            // The WebView is removed from its parent before destroy(), the order that
            // WebView.destroy() requires.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (adView != null)
        {
            ViewGroup parent = (ViewGroup) adView.getParent();
            // The ad view may have no parent by now, so removal only happens when one exists.
            if (parent != null) {
                parent.removeView(adView);
            }

            if (adView instanceof WebView)
            {
                ((WebView) adView).destroy();
            }
            adView = null;
        }

        super.onDestroy();
    }

    /**
     * Updates the audio seek bar from player progress and buffer messages.
     */
    @Override
    protected final void handleMessage(final Message msg)
    {
        // Both cases read an int under "progress" from the message data: 10001 sets the bar's
        // played position, 10002 its buffered position, and both are skipped while no audio bar
        // exists.
        switch (msg.what)
        {

            case 10001:

                if (audioSeekBar != null)
                {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setProgress(progress);
                }
                break;

            case 10002:
                LoggerModule.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));

                if (audioSeekBar != null)
                {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setSecondaryProgress(progress);
                }
                break;

        }
    }
}
