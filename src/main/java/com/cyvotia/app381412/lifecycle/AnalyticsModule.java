/*
 * Starts crash reporting and keeps analytics sessions open while the app is in the foreground.
 * setUp reads the Crittercism id, key and secret from config and initializes it once. onForeground
 * opens a Flurry session and onBackground closes it, both only while "flurry.enabled" is true.
 * reportError forwards an exception only while such a session is open. sessionStarted ties these
 * three together.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.util.ExceptionUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

public final class AnalyticsModule extends BaseModule {
	private static final AnalyticsModule instance;
	
	static {
		instance = new AnalyticsModule();
	}
	
	private String flurryId = null;
	
	private boolean sessionStarted = false;
	
	@Override
	protected final boolean setUp(Context context) {
		// Primes the cached Flurry id before any session starts.
		getFlurryId();
	
		String crittercismId = App.getInstance().getConfigModule()
				.getConfigManager().getString("crittercism.id");
		
		String crittercismKey = App.getInstance().getConfigModule()
				.getConfigManager().getString("crittercism.key");
		
		String crittercismSecret = App.getInstance().getConfigModule()
				.getConfigManager().getString("crittercism.secret");
		
		Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
		
		return true;
	}
	
	public final void reportError(Throwable exception) {
		// Errors raised outside an open session are dropped rather than queued.
		if (isFlurryEnabled() && sessionStarted) {
			String title = exception.getMessage();
			// If the exception has no message, the title falls back to the class's simple name,
			// which is then the same as the category.
			if (title == null) {
				title = exception.getClass().getSimpleName();
			}
			
			String description = ExceptionUtils.getStackTraceString(exception);
			// Keeps only the first 255 characters. For example, a 1,000-character trace is cut to
			// characters 0 to 254.
			if (description != null && description.length() > 255) {
				description = description.substring(0, 255);
			}
			
			String category = exception.getClass().getSimpleName();
			
			FlurryAgent.onError(title, description, category);
		}
	}
	
	@Override
    public final void onForeground(Context context) {
		super.onForeground(context);
		if (isFlurryEnabled()) {
			LoggerModule.getLogger().info("Flurry start session");
			FlurryAgent.onStartSession(context, getFlurryId());
			sessionStarted = true;
		}
    }
	
    @Override
    public final void onBackground(Context context) {
		super.onBackground(context);
		// The sessionStarted guard makes sure onEndSession only follows a matching onStartSession.
		if (isFlurryEnabled() && sessionStarted) {
			LoggerModule.getLogger().info("Flurry end session");
			FlurryAgent.onEndSession(context);
			sessionStarted = false;
		}
    }
	
	private final String getFlurryId() {
		// The id is cached once it is non-null. A null result is read from config again on the
		// next call.
		if (flurryId == null) {
			flurryId = App.getInstance().getConfigModule()
					.getConfigManager().getString("flurry.id");
		}
		
		return flurryId;
	}

	private static boolean isFlurryEnabled() {
		ConfigManager configManager = App.getInstance().getConfigModule()
				.getConfigManager();
		// Returns false while the config manager is null, for example before the config module is
		// set up or after it is released.
		return configManager != null && configManager.getBoolean("flurry.enabled");
	}
}
