/*
 * A BitmapDrawable that skips drawing when its bitmap is null or recycled, and exposes the same
 * check to callers.
 */
package com.cyvotia.app381412.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Checks if the Bitmap was recycled before attempting to draw it.
 * 
 */
public class SafeBitmapDrawable extends BitmapDrawable {

    /**
     * The constructor's bitmap is kept here so draw and isRecycled can test it.
     */
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            super.draw(canvas);
        }
    }

    /**
     * A missing bitmap counts as recycled, so true means draw would paint nothing.
     */
    public final boolean isRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }
}
