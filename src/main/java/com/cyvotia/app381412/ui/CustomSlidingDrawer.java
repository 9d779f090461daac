/*
 * A SlidingDrawer that replaces the drawer's own touch handling. It logs each touch it receives
 * and reports the touch as consumed without calling the base handler.
 */
package com.cyvotia.app381412.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app381412.lifecycle.LoggerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }



    public CustomSlidingDrawer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is left to SlidingDrawer, so the base class still decides whether touches
        // reach onTouchEvent.
        return super.onInterceptTouchEvent(event);
    }

    // Consumes every touch so the drawer itself never reacts to touches
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        LoggerModule.getLogger().debug( "CustomSlidingDrawer touched" );

        // Returning true keeps the rest of the gesture's events coming here.
        return true;
    }



}
