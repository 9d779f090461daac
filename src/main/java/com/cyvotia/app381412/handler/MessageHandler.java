/*
 * Contract for handling an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app381412.handler;

import android.os.Message;

import com.cyvotia.app381412.activity.BaseActivity;

public interface MessageHandler {
  public void handleMessage(BaseActivity activity, Message message);
}
