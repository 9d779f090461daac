/*
 * Message handler that swaps the progress indicator for the refresh button and then opens an error
 * dialog showing the "text" string from the message bundle.
 */
package com.cyvotia.app381412.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.handler.MessageHandler;
import com.cyvotia.app381412.util.ErrorDialogs;

public final class ToastErrorHandler implements MessageHandler {

  @Override
  public final void handleMessage(BaseActivity activity, Message msg) {
    View refresh = activity.findViewById(R.id.slider_refresh);
    activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
    refresh.setVisibility(View.VISIBLE);

    ErrorDialogs.showErrorDialog(activity, msg.getData().getString("text"));
  }

}
