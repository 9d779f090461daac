/*
 * Message handler that puts a fixed no-connection text in both the slider and error text views and
 * swaps the progress indicator for the refresh button. It then switches to the error view, passing
 * on the view id and section name from the message bundle.
 */
package com.cyvotia.app381412.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {
  @Override
  public final void handleMessage(BaseActivity activity, Message msg) {
    TextView text = (TextView)activity.findViewById(R.id.slider_text);
    TextView error = (TextView)activity.findViewById(R.id.error_text);

    // A missing key yields 0 for the view id and null for the section.
    int view = msg.getData().getInt("view");
    String section = msg.getData().getString("section");

    error.setText("No Internet Connection");
    text.setText("No Internet Connection");

    View refresh = activity.findViewById(R.id.slider_refresh);
    activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
    refresh.setVisibility(View.VISIBLE);

    App.getInstance().getViewSwitcherModule().showView(R.id.errorview, Integer.valueOf(view), section);
  }
}
