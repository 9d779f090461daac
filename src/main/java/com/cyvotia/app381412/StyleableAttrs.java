package com.cyvotia.app381412;

/**
 * The attribute array ui.TransparentLinearLayout reads; index 0 is its background alpha.
 */
public final class StyleableAttrs {
    public static final int[] STYLEABLE = R.styleable.TransparentLinearLayout;
}
