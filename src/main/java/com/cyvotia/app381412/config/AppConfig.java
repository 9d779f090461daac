/*
 * Wraps the parsed config JSON and serves its fields through getters. The constructor indexes each
 * entry of the required "sections" array by title in sections and by URL in pages, both in file
 * order, and builds the theme. Most getters read the JSON on every call through opt methods, so a
 * missing key gives "", 0 or false instead of an exception. The device id comes from
 * Settings.Secure.ANDROID_ID and not from the JSON.
 */
package com.cyvotia.app381412.config;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's configuration, read from config.json. Sections keep the file's order; pages are the
 * same sections keyed by URL. The device id is the device's own, not the file's.
 */
public final class AppConfig {
	private final JSONObject json;
	private final String deviceId;
	private final Map<String, CachedPage> sections = new LinkedHashMap<String, CachedPage>();
	private final Map<String, CachedPage> pages = new LinkedHashMap<String, CachedPage>();
	private final Theme theme;
	private final Launcher launcher = new Launcher();

	AppConfig(JSONObject json, Context context) throws JSONException {
		this.json = json;
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// getJSONArray throws JSONException when "sections" is missing or is not an array, so a
		// config without it fails to load.
		JSONArray list = json.getJSONArray("sections");
		for (int i = 0; i < list.length(); i++) {
			CachedPage page = new CachedPage(list.getJSONObject(i));
			// A duplicate title, or a duplicate URL below, replaces the earlier value but keeps
			// the first key's position in the LinkedHashMap, so the two maps can end up with
			// different sizes.
			sections.put(page.getTitle(), page);
			pages.put(page.getUrl(), page);
		}
		// optJSONObject gives null when "theme" is missing or is not an object; an empty object
		// then lets Theme fall back to its defaults.
		theme = new Theme(json.optJSONObject("theme") != null ? json.getJSONObject("theme") : new JSONObject());
	}

	public Map<String, CachedPage> getSections() {
		return sections;
	}

	public Map<String, CachedPage> getPages() {
		return pages;
	}

	/** The page named by "home", else the first section. */
	public CachedPage getHomePage() {
		// A missing or unmatched "home" falls back to the first section in file order. With no
		// sections at all, next() throws NoSuchElementException.
		CachedPage home = pages.get(json.optString("home"));
		return home != null ? home : sections.values().iterator().next();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getApplicationId() {
		// optInt gives 0 when "appId" is missing or not numeric.
		return json.optInt("appId");
	}

	public String getApplicationName() {
		return json.optString("appName");
	}

	public String getBuild() {
		return json.optString("build");
	}

	public String getServerUrl() {
		return json.optString("serverUrl");
	}

	public String getLiveHost() {
		return json.optString("liveHost");
	}

	public String getLiveKey() {
		return json.optString("liveKey");
	}

	public String getSplashUrl() {
		return json.optString("splashUrl");
	}

	public String getStartUrl() {
		return json.optString("startUrl");
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public String getShareUrl() {
		return json.optString("shareUrl");
	}

	public boolean requiresLogin() {
		// The boolean getters give false when their key is missing.
		return json.optBoolean("loginRequired");
	}

	public String getLoginUrl() {
		return json.optString("loginUrl");
	}

	public boolean isSecureLogin() {
		return json.optBoolean("secureLogin");
	}

	public boolean isSecureSubmission() {
		return json.optBoolean("secureSubmission");
	}

	public String getAdProviderName() {
		return json.optString("adProvider");
	}

	public String getMillennialApid() {
		return json.optString("millennialApid");
	}

	public boolean isSocializeEnabled() {
		return json.optBoolean("socializeEnabled");
	}

	public String getSocializeKey() {
		return json.optString("socializeKey");
	}

	public String getSocializeSecret() {
		return json.optString("socializeSecret");
	}

	public String getFacebookAppId() {
		return json.optString("facebookAppId");
	}

	public Theme getTheme() {
		return theme;
	}
}
