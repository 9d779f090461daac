/*
 * Layout listener for a CustomImageView. On each layout change it passes the stored view and Rect
 * to MainActivity.updateSliderTouchArea, the same call the drawer open and close listeners make.
 */
package com.cyvotia.app381412.activity;

import android.graphics.Rect;

import com.cyvotia.app381412.ui.CustomImageView;

final class UpdateSliderTouchAreaListener implements CustomImageView.OnLayoutListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect touchArea;

    UpdateSliderTouchAreaListener(MainActivity activity, CustomImageView view, Rect touchArea) {
        this.activity = activity;
        this.view = view;
        this.touchArea = touchArea;
    }

    @Override
    public final void onLayoutChanged() {
        MainActivity.updateSliderTouchArea(view, touchArea);
    }
}
