/*
 * A process-wide singleton holding the key-value settings loaded from the settings.properties
 * asset. init must run before the getters return anything but defaults or nulls. Every getter
 * works on the trimmed raw value from getString(key).
 */
package com.cyvotia.app381412.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read from settings.properties in the assets. A missing key gives the
 * caller's default, or false, null and 0 where none is given.
 */
public final class ConfigManager {
	private static final ConfigManager instance = new ConfigManager();

	private final Properties settings = new Properties();

	public static ConfigManager getInstance() {
		return instance;
	}

	public void init(Context context) throws IOException {
		InputStream in = context.getAssets().open("settings.properties");
		try {
			// Clearing first makes a second init replace the settings instead of merging the file
			// over them.
			settings.clear();
			settings.load(in);
		} finally {
			in.close();
		}
	}

	public boolean getBoolean(String key) {
		// Boolean.parseBoolean is true only for "true" in any case, so a missing or different
		// value gives false.
		return Boolean.parseBoolean(getString(key));
	}

	public String getString(String key) {
		String value = settings.getProperty(key);
		// Trimming keeps trailing spaces in the file from breaking the number parsing in the other
		// getters.
		return value != null ? value.trim() : null;
	}

	public String getString(String key, String defaultValue) {
		String value = getString(key);
		return value != null ? value : defaultValue;
	}

	public int getInt(String key, int defaultValue) {
		String value = getString(key);
		// A value that is present but not numeric throws NumberFormatException and does not fall
		// back to the default; getLong and getFloat behave the same way.
		return value != null ? Integer.parseInt(value) : defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		String value = getString(key);
		return value != null ? Long.parseLong(value) : defaultValue;
	}

	public float getFloat(String key) {
		String value = getString(key);
		return value != null ? Float.parseFloat(value) : 0f;
	}
}
