/*
 * Handles the message sent when an image has loaded. It fetches the image from the shared image
 * cache by key and shows it. The flipper shows child 1 with the image and caption, or child 2 when
 * there is no drawable or it is already recycled. The drawable is kept in a static field shared by
 * every instance, so recycleCachedDrawable frees whichever image was loaded last.
 */
package com.cyvotia.app381412.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.image.cache.ImageCacheRef;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.handler.MessageHandler;
import com.cyvotia.app381412.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler {
	private String caption, imageKey;
	private static SafeBitmapDrawable cachedDrawable;
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView textView;
	
	public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView textView, String imageKey, String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.textView = textView;
		this.imageKey = imageKey;
		this.caption = caption;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message msg) {
		LoggerModule.getLogger().info("Image [" + imageKey + "] loaded");
		ImageCacheRef item = (ImageCacheRef)App.getInstance().getImageModule().getImageCache().get(imageKey);
		// On a cache miss there is no drawable, rather than the one from the previous load.
		cachedDrawable = item != null ? item.loadDrawable(activity) : null;
		int displayedChild = 2;
		if(cachedDrawable != null && (!cachedDrawable.isRecycled())) {
			imageView.setImageDrawable(cachedDrawable);
			displayedChild = 1;
			if (textView != null) {
				textView.setText(caption);
			}
		} else {
			LoggerModule.getLogger().error("No valid reference for image [" + imageKey + "]");
		}
		flipper.setDisplayedChild(displayedChild);
	}

	public static void recycleCachedDrawable() {
		if(cachedDrawable != null) {
			// After this the bitmap can no longer be drawn, which is why handleMessage checks
			// isRecycled before showing a drawable.
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
}
