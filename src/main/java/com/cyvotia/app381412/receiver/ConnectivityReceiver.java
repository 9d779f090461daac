/*
 * Maps each received broadcast onto the app's connectivity state: AIRPLANE_MODE when the detector
 * reports airplane mode on, otherwise CONNECTED, whatever the intent's action or extras.
 */
package com.cyvotia.app381412.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.lifecycle.ConnectionState;
import com.cyvotia.app381412.lifecycle.ConnectivityModule;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.AirplaneModeDetector;

public class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityModule cm = App.getInstance().getConnectivityModule();
		if (AirplaneModeDetector.isAirplaneModeOn(context)) {
			// Device is in airplane mode
			LoggerModule.getLogger().info("Airplane mode on");
			cm.setState(ConnectionState.AIRPLANE_MODE);
		} else {
			// Any broadcast received outside airplane mode counts as connected; no network check
			// is made here.
			cm.setState(ConnectionState.CONNECTED);
		}
	}
}
