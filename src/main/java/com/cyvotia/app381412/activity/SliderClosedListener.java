/*
 * Once the sliding drawer has closed, hands the stored view and Rect to
 * MainActivity.updateSliderTouchArea. The drawer-open and layout-change listeners make the same
 * call.
 */
package com.cyvotia.app381412.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app381412.ui.CustomImageView;

final class SliderClosedListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect touchArea;

    SliderClosedListener(MainActivity activity, CustomImageView view, Rect touchArea) {
        this.activity = activity;
        this.view = view;
        this.touchArea = touchArea;
    }

    @Override
    public final void onDrawerClosed() {
        MainActivity.updateSliderTouchArea(view, touchArea);
    }
}
