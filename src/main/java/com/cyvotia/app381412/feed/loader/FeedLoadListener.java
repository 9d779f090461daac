/*
 * Relays the outcome of a feed load to the activity's handler as Android Messages, turning a
 * result code into a message what and bundling the request's url, section and view ids. The loader
 * calls onResult, onMessage or onError, and each posts through activity.getHandler(), so the
 * handling runs on that handler's thread. cancel() sets a flag that every callback except
 * onSuccess checks, after which no message is posted, though onError still reports its exception.
 */
package com.cyvotia.app381412.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.cache.ResultCodes;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.util.StringUtils;

public final class FeedLoadListener implements ResultListener {
    private BaseActivity activity;
    private String section;
    private String url;
    /**
     * Passed through unchanged to the handler under the "view" key.
     */
    private int view;
    /**
     * Always R.id.slider, set in the constructor and sent under the "section_view" key.
     */
    private int sliderId;
    private int fallbackWhat;
    private int errorWhat;
    private boolean recordHistory;
    private boolean cancelled = false;

    public FeedLoadListener(BaseActivity activity, String url, String section, int view, int fallbackWhat, int errorWhat, boolean recordHistory) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.view = view;
        this.sliderId = R.id.slider;
        this.fallbackWhat = fallbackWhat;
        this.errorWhat = errorWhat;
        this.recordHistory = recordHistory;
    }

    @Override
    public void onResult(Object data, Integer resultCode) {
        int newWhat;

        Feed feed = (Feed) data;
        if (cancelled) {
            return;
        }

        // Default what for a failed load; one specific code changes it to 10008, and a code
        // passing the mask test below changes it to fallbackWhat.
        newWhat = 10006;
        // resultCode is unboxed here, so it must not be null. This code has bit 0x10000000 set, so
        // it fails the mask test below and 10008 is kept.
        if (resultCode.intValue() == 268439824) {
            newWhat = 10008;
        }
        // Codes with bit 0x01000000 set and bit 0x10000000 clear are sent with fallbackWhat
        if ((resultCode.intValue() & 0x11000000) == 16777216) {
            // For example 0x01000005 masks to 0x01000000 and takes fallbackWhat, while 0x11000005
            // masks to 0x11000000 and goes to the failure branch.
            newWhat = fallbackWhat;
        } else {
            LoggerModule.getLogger().debug("Feed load failed with error [" + ResultCodes.getResultName(resultCode.intValue()) + "]");
            // Only loads that recorded navigation history call restoreRoute on failure.
            if (recordHistory) {
                App.getInstance().getNavigationModule().restoreRoute();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("section", section);
        bundle.putInt("view", view);
        bundle.putInt("section_view", sliderId);
        // The code is sent for both outcomes, so the handler can check it as well as what.
        bundle.putInt("result", resultCode);

        Message msg = new Message();
        msg.setData(bundle);
        msg.what = newWhat;
        activity.getHandler().sendMessage(msg);

        // Also send the section name, or the feed title if the section is blank
        if ((resultCode.intValue() & 0x11000000) == 16777216) {
            Bundle textData = new Bundle();
            String toastText;
            if (!StringUtils.isBlank(section)) {
                toastText = section;
            } else {
                // feed is only read here, so it must be non-null when the code passes and the
                // section is blank.
                toastText = feed.getTitle();
            }
            textData.putString("text", toastText);
            Message textMsg = new Message();
            textMsg.setData(textData);
            textMsg.what = 10099;
            activity.getHandler().sendMessage(textMsg);
        }
    }

    public void cancel() {
        // Only callbacks that arrive later are affected; messages already sent stay in the
        // handler's queue.
        cancelled = true;
    }

    @Override
    public void onSuccess(Object data, Integer resultCode) {
        // Nothing to do here.
    }

    @Override
    public void onMessage(String text) {
        // messages do not process after canceled
        if (cancelled) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("text", text);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 10099;
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public void onError(Exception ex, Integer resultCode) {
        // Posts an "Error" text as a 10099 message first; onMessage does its own cancel check.
        onMessage("Error");
        // The exception is reported even after cancel.
        ErrorReporter.report(ex);
        // As in the other callbacks, nothing is posted after a cancel.
        if (cancelled) {
            return;
        }
        Message msg = new Message();
        msg.what = errorWhat;
        Bundle data = new Bundle();
        // The text comes from the result code, not from ex.
        String msgText = ResultCodes.getResultMessage(activity, resultCode.intValue());
        data.putString("text", msgText);
        data.putInt("result", resultCode);
        msg.setData(data);
        activity.getHandler().sendMessage(msg);
    }
}
