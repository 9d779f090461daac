/*
 * Lists the connectivity states that ConnectivityModule reports.
 */
package com.cyvotia.app381412.lifecycle;

public enum ConnectionState {
	CONNECTED,

	AIRPLANE_MODE,
}
