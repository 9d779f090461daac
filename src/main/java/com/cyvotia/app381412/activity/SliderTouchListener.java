/*
 * Touch handler that calls MainActivity.refresh when a press lands inside the given Rect, tested
 * in raw screen coordinates, and consumes only that press.
 */
package com.cyvotia.app381412.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app381412.lifecycle.LoggerModule;

final class SliderTouchListener implements View.OnTouchListener {
    private MainActivity activity;
    private Rect touchArea;

    SliderTouchListener(MainActivity activity, Rect touchArea) {
        this.activity = activity;
        this.touchArea = touchArea;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is tested; moves and releases fall through to return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (LoggerModule.getLogger().isDebugEnabled()) {
                LoggerModule.getLogger().debug("Slider touch at [" + (int) event.getRawX() + "," + (int) event.getRawY() + "]");
            }
            // Raw coordinates are truncated to int, and Rect.contains includes the left and top
            // edges but not the right and bottom. With a Rect of (0,0,100,50), a press at
            // (40.7,20.3) tests (40,20) and refreshes, while (100,20) does not.
            if (touchArea.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (LoggerModule.getLogger().isDebugEnabled()) {
                    LoggerModule.getLogger().debug("Refresh touched");
                }
                activity.refresh();
                return true;
            }
        }
        // Returning false leaves the event to the view's normal handling.
        return false;
    }
}
