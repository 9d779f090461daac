/*
 * Sends load results to an activity. Errors go to the error reporter, each result posts message
 * 10002 to the activity's handler, and success and text messages are ignored.
 */
package com.cyvotia.app381412.album.callback;

import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.ResultListener;

public final class ActivityCallback implements ResultListener {

	private BaseActivity activity;
	
	public ActivityCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Exception error, Integer id) {
		ErrorReporter.report(error);
	}

	@Override
	public void onMessage(String message) {
		/* no-op */
	}

	@Override
	public void onResult(Object result, Integer id) {
		activity.getHandler().sendEmptyMessage(10002);
	}

	@Override
	public void onSuccess(Object result, Integer id) {
		/* no-op */
	}

}
