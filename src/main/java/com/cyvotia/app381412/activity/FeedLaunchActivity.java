/*
 * Forwards an incoming launch to WebViewActivity. It starts the app and analytics, copies the
 * launch extras into a new intent, and fills in "entry_url" from "id" when it is absent. It then
 * loads the feed at "url" with a FeedLaunchCallback that holds that intent. Any failure is
 * reported, and audio playback is stopped in a separate guarded attempt.
 */
package com.cyvotia.app381412.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.loading_screen);
            getWindow().setWindowAnimations(0);
            App.getInstance().create(this);
            App.getInstance().getAnalyticsModule().initialize(this);

            Intent intent = new Intent(this, WebViewActivity.class);
            // getExtras() returns null when the launch carried no extras; the resulting
            // NullPointerException lands in the catch below.
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            String id = getIntent().getExtras().getString("id");
            String entryUrl = getIntent().getExtras().getString("entry_url");

            // For example, extras with id "42" and no entry_url forward entry_url "42"; an
            // existing entry_url is left as it is.
            if (entryUrl == null
                    && id != null) {
                intent.putExtra("entry_url", id);
            }

            String url = getIntent().getExtras().getString("url");
            App.getInstance().getFeedModule().getFeedStore().loadFeed(url, new FeedLaunchCallback(FeedLaunchActivity.this, intent));
        } catch (Exception e) {
            ErrorReporter.report(e);

            // Its own try block, so a failure while stopping audio is reported too instead of
            // escaping onCreate.
            try {
                AudioController audioController = new AudioController();
                audioController.bindAudioService();
                audioController.stopPlayback();
                audioController.unbindAudioService();
            } catch (Exception e2) {
                ErrorReporter.report(e2);
            }
        }
    }
}
