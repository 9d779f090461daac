/*
 * Startup screen. It initializes the App's modules in order and then decides whether to show a
 * splash. With a splash URL, it starts loading the first page's feed and a daemon thread bounded
 * by splash.max.ms. Message 10001 ends the wait at most once through endWait, and a timer then
 * opens the next screen after the minimum display time. Without a splash URL, or on any setup
 * error, it opens the next screen at once. The next screen is the login screen when the config
 * requires login, and the main screen otherwise.
 */
package com.cyvotia.app381412.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.history.HistoryEntry;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.login.LoginActivity;
import com.cyvotia.app381412.util.StringUtils;

import java.util.Timer;

public class SplashActivity extends BaseActivity {

    /**
     * Read and written under endWait's lock; reset in onCreate.
     */
    boolean minTimeElapsed = false;
    /**
     * Set only when the splash is shown; handleMessage measures the minimum display time from it.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset so a re-created activity waits again instead of inheriting a finished wait.
        minTimeElapsed = false;
        try {
            // The config module is initialized before the others, since this method reads the
            // config right after.
            App.getInstance().createStartup(this);
            App.getInstance().getConfigModule().initialize(this);
            App.getInstance().getNavigationModule().initialize(this);
            App.getInstance().getSessionModule().initialize(this);
            App.getInstance().getImageModule().initialize(this);
            App.getInstance().getAnalyticsModule().initialize(this);
            // The page loader reads and stores feeds in the database.
            App.getInstance().getDatabase().initialize(this);
            App.getInstance().getFeedModule().initialize(this);

            LoggerModule.getLogger().info("Splash Activity Starting");

            getWindow().setWindowAnimations(0);

            String splashUrl = App.getInstance().getConfigModule().getConfig().getSplashUrl(); 

            // A null or blank splash URL skips the splash entirely.
            if (!StringUtils.isNullOrBlank(splashUrl)) {
                setContentView(R.layout.splash_screen);
                startTime = System.currentTimeMillis();

                // splash.max.ms, 5000 by default, is handed to the wait thread along with the
                // listener.
                int maxWaitTimeMs = App.getInstance().getConfigModule().getConfigManager().getInt("splash.max.ms", 5000);

                HistoryEntry entry = App.getInstance().getNavigationModule().getRoute();
                // The same page that MainActivity opens first: the saved route's url, or the home
                // page url.
                String url = entry != null ?entry.key
                                           : App.getInstance().getConfigModule().getConfig().getHomePage().getUrl();

                SplashLoadListener listener = new SplashLoadListener(this);
                App.getInstance().getFeedModule().getFeedStore().loadFeed(url, listener);

                SplashWaitThread t = new SplashWaitThread(this, maxWaitTimeMs, listener);
                // A daemon thread does not keep the process alive.
                t.setDaemon(true);
                t.start();
            } else {
                openNextScreen();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            // After reporting, the app still moves past the splash.
            openNextScreen();
        }
    }

    final void openNextScreen() {
        LoggerModule.getLogger().info("Splash screen going to main...");

        // Both branches finish this activity, so Back from the next screen does not return to the
        // splash, and both suppress the transition.
        if (App.getInstance().getConfigModule().getConfig().requiresLogin()) {
            String loginUrl = App.getInstance().getConfigModule().getConfig().getLoginUrl();

            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            // The login URL is passed under this extra key for LoginActivity.
            intent.putExtra("com.cyvotia.app381412.UiExtra.URL", loginUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Ends the wait: true for the first caller only, the load's message or the wait thread, so the
     * next screen opens once.
     */
    final synchronized boolean endWait() {
        // The first call flips false to true and returns true; every later call returns false.
        boolean first = !minTimeElapsed;
        minTimeElapsed = true;
        return first;
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Message 10001 ends the splash, but only after at least splash.min.ms (default 3000)
        // since startTime. For example, if the message arrives after 1200 ms, a timer opens the
        // next screen 1800 ms later, so the main thread is not held meanwhile.
        if (msg.what == 10001 && endWait()) {
            // If at least splash.min.ms has already passed, delay stays 0 and the timer fires at
            // once.
            long delay = 0;
            try {
                int minWaitTimeMs = App.getInstance().getConfigModule().getConfigManager().getInt("splash.min.ms", 3000);

                long diff = System.currentTimeMillis() - startTime;

                if (diff < minWaitTimeMs) {
                    delay = minWaitTimeMs - diff;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            } finally {
                // Placed in finally, so the next screen opens even if reading settings fails.
                new Timer(true).schedule(new SplashOpenTask(this), delay);
            }
        }
    }
}
