/*
 * A status that also carries the decoded Bitmap. BitmapLoader.decode sets the bitmap only when
 * decoding succeeds, and ImageCacheRef reads it after load returns.
 */
package com.cyvotia.app381412.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app381412.resource.AbstractStatus;

public final class BitmapResult extends AbstractStatus {
  
  private Bitmap bitmap;

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
