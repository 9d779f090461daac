/*
 * Message handler for a failed load that fills the error text from the result code in the message
 * bundle and sets a fixed slider title. It swaps the progress indicator for the refresh button and
 * switches to the error view with the bundle's view id and section.
 */
package com.cyvotia.app381412.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.cache.ResultCodes;
import com.cyvotia.app381412.handler.MessageHandler;

public final class ServerErrorHandler implements MessageHandler {
  @Override
  public final void handleMessage(BaseActivity activity, Message msg) {
    TextView text = (TextView)activity.findViewById(R.id.slider_text);
    TextView error = (TextView)activity.findViewById(R.id.error_text);

    // Bundle.getInt gives 0 when "result" is absent, and ResultCodes is then asked to describe
    // that 0.
    int result = msg.getData().getInt("result");
    int view = msg.getData().getInt("view");
    String section = msg.getData().getString("section");

    error.setText(ResultCodes.getResultMessage(activity, result));
    text.setText("Aw Snap!");

    View refresh = activity.findViewById(R.id.slider_refresh);
    activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
    refresh.setVisibility(View.VISIBLE);

    App.getInstance().getViewSwitcherModule().showView(R.id.errorview, Integer.valueOf(view), section);
  }
}
