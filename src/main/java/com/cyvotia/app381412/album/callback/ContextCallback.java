/*
 * Sends load results to any context. Errors are reported, and a result posts message 10005 to the
 * context's handler only when that context is a BaseActivity. For any other context, results are
 * dropped.
 */
package com.cyvotia.app381412.album.callback;

import android.content.Context;

import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.ResultListener;

public final class ContextCallback implements ResultListener {
	private Context context;
	
	public ContextCallback(Context context) {
		this.context = context;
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
		if(context instanceof BaseActivity) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10005);
		}
	}

	@Override
	public void onSuccess(Object result, Integer id) {
		/* no-op */
	}

}
