package com.cyvotia.app381412.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvotia.app381412.util.StringUtils;

/**
 * Opens the configured start URL when the main screen starts; a blank URL opens nothing.
 */
public final class Launcher {
	public void launch(Activity activity, String startUrl) {
		if (!StringUtils.isNullOrBlank(startUrl)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(startUrl)));
		}
	}
}
