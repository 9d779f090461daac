/*
 * Chooses a cache directory provider by API level at set up and keeps it until release. It also
 * logs view ids that navigation has no route for.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app381412.cache.dir.CacheDirProvider;
import com.cyvotia.app381412.cache.dir.ExternalCacheDir;
import com.cyvotia.app381412.cache.dir.SdCardCacheDir;

public final class SdkModule extends BaseModule {
	private CacheDirProvider storage;
	
	@Override
	protected final boolean setUp(Context context) {
		// The provider is kept across repeated set ups, and release clears it so the next set up
		// chooses again.
		if (storage == null) {
			// ECLAIR_MR1 is API level 7. Devices on level 8 or later get ExternalCacheDir, and
			// older ones get SdCardCacheDir.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				storage = new ExternalCacheDir();
			} else {
				storage = new SdCardCacheDir();
			}
		}
		
		return true;
	}
	
	@Override
	protected final void release(Context context) {
		storage = null;
	}
	
	public final void handleUnknownRoute(int viewId) {
		LoggerModule.getLogger().warn("No view to show for id " + viewId);
	}

	public final CacheDirProvider getStorage() {
		return storage;
	}
}
