/*
 * Receives resource-load callbacks. When the context is a BaseActivity, each onResult posts empty
 * message 10004 to that activity's handler; for any other Context, onResult does nothing. Errors
 * are passed to ErrorReporter, and onMessage and onSuccess do nothing.
 */
package com.cyvotia.app381412.image.callback;

import android.content.Context;

import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.ResultListener;

public final class ImageCallback implements ResultListener {
  
  private Context context;
  
  public ImageCallback(Context context) {
    this.context = context;
  }

  @Override
  public final void onMessage(String message) {
    /* ignore */
  }
  
  @Override
  public final void onSuccess(Object obj, Integer result) {
  }
  
  @Override
  public final void onResult(Object obj, Integer result) {
    if (this.context instanceof BaseActivity) {
      ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
    }
  }

  @Override
  public final void onError(Exception e, Integer status) {
    ErrorReporter.report(e);
  }

}
