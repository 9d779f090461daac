/*
 * Gives modules a guarded lifecycle. initialize keeps calling setUp until it returns true, and
 * shutdown calls release only for a started module. The foreground, background, suspend and resume
 * hooks do nothing by default, and isEnabled defaults to true.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseModule implements Module {
	private boolean started = false;

	public final void initialize(Context context) throws IOException, 
			ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!started) {
			// A false result or an exception leaves started false, so the next initialize calls
			// setUp again.
			started = setUp(context);
		}
	}

	protected abstract boolean setUp(Context context) throws IOException, 
			ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	public final void shutdown(Context context) throws IOException {
		if (started) {
			// The flag is cleared before release runs, so a release that throws still leaves the
			// module able to initialize again.
			started = false;
			release(context);
		}
	}

	public void onForeground(Context context) {		
		//no op
	}

	public void onBackground(Context context) {
		//no op
	}
	
	public void onSuspend(Context context) {
		//no op
	}

	public void onResume(Context context) {
		//no op
	}

	protected void release(Context context) throws IOException {
		//no op
	}
	
	public boolean isEnabled() {
		return true;
	}
}
