package com.cyvotia.app381412.config;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * The app's colours: a CSS colour for the entry page, and the list's title and summary colours.
 */
public final class Theme {
	private final String textColor;
	private final int titleColor;
	private final int summaryColor;

	Theme(JSONObject json) {
		textColor = json.optString("textColor", "#000000");
		titleColor = Color.parseColor(json.optString("titleColor", "#000000"));
		summaryColor = Color.parseColor(json.optString("summaryColor", "#000000"));
	}

	public String getTextColor() {
		return textColor;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public int getSummaryColor() {
		return summaryColor;
	}
}
