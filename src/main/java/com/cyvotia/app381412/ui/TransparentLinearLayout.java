/*
 * A LinearLayout whose background is drawn with an alpha taken from an XML attribute. The value is
 * read once at construction and reapplied on each draw.
 */
package com.cyvotia.app381412.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app381412.R;

public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;

    public TransparentLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
        // Falls back to 255, fully opaque.
        alpha = a.getInteger(R.styleable.TransparentLinearLayout_backgroundAlpha, 255);
        // This releases the TypedArray once the value has been read, so it must not be used
        // afterward.
        a.recycle();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Sets the alpha on the background drawable each time children are drawn; values run from
        // 0, transparent, to 255.
        this.getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
