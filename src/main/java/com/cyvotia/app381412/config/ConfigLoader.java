/*
 * Opens the named asset and parses it into an AppConfig. read closes the stream in a finally
 * block, so the stream is closed whether parsing succeeds or throws. A subclass can override load
 * and still use read with other streams.
 */
package com.cyvotia.app381412.config;

import android.content.Context;

import com.cyvotia.app381412.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * Reads the app's configuration from a JSON file in the assets.
 */
public class ConfigLoader {
	protected final String name;

	public ConfigLoader(String name) {
		this.name = name;
	}

	public AppConfig load(Context context) throws IOException, JSONException {
		return read(context.getAssets().open(name), context);
	}

	protected final AppConfig read(InputStream in, Context context) throws IOException, JSONException {
		try {
			return new AppConfig(JsonUtils.parseJson(in), context);
		} finally {
			in.close();
		}
	}
}
