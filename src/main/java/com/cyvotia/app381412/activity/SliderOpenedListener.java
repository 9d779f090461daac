/*
 * Once the sliding drawer has opened, hands the stored view and Rect to
 * MainActivity.updateSliderTouchArea, the same call made after closing and on layout changes.
 */
package com.cyvotia.app381412.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app381412.ui.CustomImageView;

final class SliderOpenedListener implements SlidingDrawer.OnDrawerOpenListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect touchArea;

    SliderOpenedListener(MainActivity activity, CustomImageView view, Rect touchArea) {
        this.activity = activity;
        this.view = view;
        this.touchArea = touchArea;
    }

    @Override
    public final void onDrawerOpened() {
        MainActivity.updateSliderTouchArea(view, touchArea);
    }
}
