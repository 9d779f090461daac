/*
 * An ImageView that calls an optional listener after every layout pass. When the layout has
 * changed, it also stores its new edges in a private Rect.
 */
package com.cyvotia.app381412.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
  private final Rect bounds = new Rect();

  public CustomImageView( final Context context, final AttributeSet attrs ) {
    super( context, attrs );
  }

  public CustomImageView( final Context context, final AttributeSet attrs, final int defStyle ) {
    super( context, attrs, defStyle );
  }

  private OnLayoutListener layoutListener;

  @Override
  protected void onLayout( final boolean changed, final int l, final int t, final int r, final int b ) {
    super.onLayout( changed, l, t, r, b );
    // With no listener set, the method returns before updating bounds.
    if ( layoutListener == null ) {
      return;
    }
    // The edges are copied only when the position or size actually changed.
    if ( changed ) {
      bounds.left = l;
      bounds.top = t;
      bounds.right = r;
      bounds.bottom = b;
    }

    // This fires on every layout pass, including passes where changed is false.
    layoutListener.onLayoutChanged();
  }

  public interface OnLayoutListener {
    public void onLayoutChanged();
  }

  public final void setLayoutListener( final OnLayoutListener layoutListener ) {
    this.layoutListener = layoutListener;
  }

}
