package com.cyvotia.app381412.t;

import android.os.Message;

import com.cyvotia.app381412.activity.BaseActivity;

/**
 * Callback that receives a Message together with the BaseActivity handling it.
 */
public interface ActivityMessageHandler {
  public void handleMessage(BaseActivity callbackHandler, Message message);
}
