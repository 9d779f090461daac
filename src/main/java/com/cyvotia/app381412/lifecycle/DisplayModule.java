/*
 * Takes a snapshot of the default display's metrics and the context's resources at set up. Because
 * setUp runs only once until shutdown, later display changes do not show up here.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayModule extends BaseModule {
	private DisplayMetrics metrics;
	private Resources resources;
	
	@Override
	protected final boolean setUp(Context context) {
		metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		resources = context.getResources();
		
		return true;
	}
	
	public final DisplayMetrics getDisplayMetrics() {
		return metrics;
	}
	
	public final Resources getResources() {
		return resources;
	}
}
