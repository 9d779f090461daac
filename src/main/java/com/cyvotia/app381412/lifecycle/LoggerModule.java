/*
 * Holds one AndroidLogger, created with the module so logging works before set up. setUp resets
 * it, and the static getLogger reaches it through App from any class.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.log.AndroidLogger;
import com.cyvotia.app381412.log.Logger;

public final class LoggerModule extends BaseModule {
	private AndroidLogger logger;
	
	public LoggerModule() {
		logger = new AndroidLogger();
	}
	
	@Override
	protected final boolean setUp(Context context) {
		if (logger != null) {
			logger.reset();
		}
		return true;
	}
	
	public static final Logger getLogger() {
		// Requires the App instance and its logger module to exist. It does not depend on this
		// module having been initialized.
		return App.getInstance().getLoggerModule().logger;
	}

	/** Notes in the log which screen logs from here on. */
	public final void registerLogger(Context context) {
		logger.info("Logging for " + context.getClass().getSimpleName());
	}
}
