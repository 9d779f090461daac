package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.config.ConfigLoader;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.config.LiveConfigLoader;
import com.cyvotia.app381412.download.FallbackDownloader;
import com.cyvotia.app381412.download.HttpDownloader;
import com.cyvotia.app381412.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends BaseModule {
	private FallbackDownloader dataProvider;
	private ConfigManager configManager;
	private AppConfig config;
	
	@Override
	protected final boolean setUp(Context context) throws IOException, JSONException {
		// Skips reloading while both the config and its manager are held. release clears them, so
		// a later set up reloads. With live config on, a set up always loads: one whose live load
		// threw left only the bundled config held.
		if (config == null || configManager == null || configManager.getBoolean("config.live.enabled")) {
			configManager = ConfigManager.getInstance();
			configManager.init(context);
			
			// The bundled config.json is loaded first because the live loader needs its host and
			// key.
			config = new ConfigLoader("config.json").load(context);

			boolean liveEnabled = configManager.getBoolean("config.live.enabled");
			LiveConfigLoader loader;

			if (liveEnabled) {
				String liveHost = config.getLiveHost();
				String liveKey = config.getLiveKey();
				
				loader = new LiveConfigLoader("config.json", liveHost, liveKey);
				loader.init(context);
                                
				// A set up retried after a live load that threw drops the downloader that load made.
				if (dataProvider != null) {
					dataProvider.release(context);
				}
				dataProvider = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
				dataProvider.init(context);
				loader.setDownloader(dataProvider);
				
				// Falls back to -1 when config.max.life is not set.
				long maxLife = configManager.getLong("config.max.life", -1);
				loader.setMaxLife(maxLife);
				// The live result replaces the bundled config.
				config = loader.load(context);
			}
		}
		
		// Always reports success; load failures surface as exceptions instead.
		return true;
	}

	@Override
	protected final void release(Context context) {
		configManager = null;
		config = null;
		// dataProvider exists only when live config was enabled at set up.
		if (dataProvider != null) {
			dataProvider.release(context);
			dataProvider = null;
		}
	}
	
	public final AppConfig getConfig() {
		return config;
	}
	
	public final ConfigManager getConfigManager() {
		return configManager;
	}
}
