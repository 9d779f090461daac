/*
 * Records at set up whether airplane mode is on. setState lets other code change the state
 * afterwards, and getState returns the latest value, which is CONNECTED before any set up.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.util.AirplaneModeDetector;

public final class ConnectivityModule extends BaseModule {
	private ConnectionState state = ConnectionState.CONNECTED;

	@Override
	protected final boolean setUp(Context context) {
		if (AirplaneModeDetector.isAirplaneModeOn(context)) {
			state = ConnectionState.AIRPLANE_MODE;
		} else {
			state = ConnectionState.CONNECTED;
		}
		return true;
	}

	public final ConnectionState getState() {
		return state;
	}

	public final void setState(ConnectionState state) {
		this.state = state;
	}
}
