/*
 * Holds one instance of each app module and passes every lifecycle call on to them in a fixed
 * array order. createStartup initializes only the modules in startup, and create initializes
 * everything in components. destroy shuts the components down from last to first, while pause,
 * resume, start and stop walk them from first to last. The analytics module is in neither array,
 * so none of these loops reach it. The constructor stores the object in a static field, which
 * getInstance returns.
 */
package com.cyvotia.app381412;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyvotia.app381412.lifecycle.AdModule;
import com.cyvotia.app381412.lifecycle.AnalyticsModule;
import com.cyvotia.app381412.lifecycle.ConfigModule;
import com.cyvotia.app381412.lifecycle.ConnectivityModule;
import com.cyvotia.app381412.lifecycle.DatabaseModule;
import com.cyvotia.app381412.lifecycle.DisplayModule;
import com.cyvotia.app381412.lifecycle.FeedModule;
import com.cyvotia.app381412.lifecycle.ImageModule;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.lifecycle.MessageModule;
import com.cyvotia.app381412.lifecycle.Module;
import com.cyvotia.app381412.lifecycle.NavigationModule;
import com.cyvotia.app381412.lifecycle.SdkModule;
import com.cyvotia.app381412.lifecycle.SessionModule;
import com.cyvotia.app381412.lifecycle.ViewSwitcherModule;

/**
 * Owns one instance of each module. The components run in a fixed order: the modules that read no
 * config first, then the config, then the rest; they are torn down in the reverse order. The
 * analytics module is the lifecycle module, which the activities drive after the components.
 */
public class App extends Application {
	/**
	 * Assigned in the constructor, so getInstance returns null until Android has constructed the
	 * Application.
	 */
	private static App instance;

	private final LoggerModule loggerModule = new LoggerModule();
	private final SdkModule sdkModule = new SdkModule();
	private final DisplayModule displayModule = new DisplayModule();
	private final ConnectivityModule connectivityModule = new ConnectivityModule();
	private final ConfigModule configModule = new ConfigModule();
	private final DatabaseModule database = new DatabaseModule();
	private final NavigationModule navigationModule = new NavigationModule();
	private final SessionModule sessionModule = new SessionModule();
	private final ImageModule imageModule = new ImageModule();
	private final FeedModule feedModule = new FeedModule();
	private final AdModule adModule = new AdModule();
	private final MessageModule messageModule = new MessageModule();
	private final ViewSwitcherModule viewSwitcherModule = new ViewSwitcherModule();
	private final AnalyticsModule analyticsModule = new AnalyticsModule();

	/**
	 * The subset that createStartup initializes; these four also head components, in the same
	 * order.
	 */
	private final Module[] startup = { loggerModule, sdkModule, displayModule, connectivityModule };
	/**
	 * Thirteen modules. create and the four lifecycle loops walk this array forward, and destroy
	 * walks it backward, so each module is shut down only after every module that follows it here.
	 */
	private final Module[] components = { loggerModule, sdkModule, displayModule, connectivityModule,
			configModule, database, navigationModule, sessionModule, imageModule, feedModule, adModule,
			messageModule, viewSwitcherModule };

	private Activity currentActivity;

	public App() {
		// Publishes this object as the shared instance; a second App, if one were constructed,
		// would replace it.
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	/** Sets up the modules that read no config. */
	public void createStartup(Context context) throws Exception {
		// An exception from one module ends the loop, so the modules after it in the array are not
		// initialized.
		for (Module module : startup) {
			module.initialize(context);
		}
	}

	public void create(Context context) throws Exception {
		for (Module module : components) {
			module.initialize(context);
		}
	}

	public void destroy(Context context) throws Exception {
		// With 13 entries, i runs from 12 (viewSwitcherModule) down to 0 (loggerModule), so the
		// logger shuts down last. An exception ends the walk and leaves the earlier modules
		// running.
		for (int i = components.length - 1; i >= 0; i--) {
			components[i].shutdown(context);
		}
	}

	public void pause(Context context) {
		// Forward order, the same as create and unlike destroy.
		for (Module module : components) {
			module.onSuspend(context);
		}
	}

	public void resume(Context context) {
		for (Module module : components) {
			module.onResume(context);
		}
	}

	public void start(Context context) {
		for (Module module : components) {
			module.onForeground(context);
		}
	}

	public void stop(Context context) {
		for (Module module : components) {
			module.onBackground(context);
		}
	}

	/** A top-level navigation starts without the page load still running from before. */
	public void prepareNavigation() {
		// getFeedStore may return null, and then there is nothing to clear.
		if (feedModule.getFeedStore() != null) {
			feedModule.getFeedStore().clear();
		}
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public LoggerModule getLoggerModule() {
		return loggerModule;
	}

	public SdkModule getSdkModule() {
		return sdkModule;
	}

	public DisplayModule getDisplayModule() {
		return displayModule;
	}

	public ConnectivityModule getConnectivityModule() {
		return connectivityModule;
	}

	public ConfigModule getConfigModule() {
		return configModule;
	}

	public DatabaseModule getDatabase() {
		return database;
	}

	public NavigationModule getNavigationModule() {
		return navigationModule;
	}

	public SessionModule getSessionModule() {
		return sessionModule;
	}

	public ImageModule getImageModule() {
		return imageModule;
	}

	public FeedModule getFeedModule() {
		return feedModule;
	}

	public AdModule getAdModule() {
		return adModule;
	}

	public MessageModule getMessageModule() {
		return messageModule;
	}

	public ViewSwitcherModule getViewSwitcherModule() {
		return viewSwitcherModule;
	}

	/**
	 * The only way to reach the analytics module: it is not in startup or components, so callers
	 * drive its lifecycle themselves.
	 */
	public AnalyticsModule getAnalyticsModule() {
		return analyticsModule;
	}
}
