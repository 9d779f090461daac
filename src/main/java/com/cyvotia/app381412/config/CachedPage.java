package com.cyvotia.app381412.config;

import org.json.JSONObject;

/**
 * One page of the app's configuration: a section of type rss, album, message or html.
 */
public final class CachedPage {
	private final String url;
	private final String type;
	private final String title;
	private final String icon;
	private final String extraStyles;
	private final String extraScripts;

	CachedPage(JSONObject json) {
		url = json.optString("url");
		type = json.optString("type");
		title = json.optString("title");
		icon = json.optString("icon", null);
		extraStyles = json.optString("extraStyles");
		extraScripts = json.optString("extraScripts");
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	/** The slider shows the page's title. */
	public String getSliderId() {
		return title;
	}

	/** A file under assets/tabbar_images/, or null. */
	public String getIcon() {
		return icon;
	}

	public String getExtraStyles() {
		return extraStyles;
	}

	public String getExtraScripts() {
		return extraScripts;
	}
}
