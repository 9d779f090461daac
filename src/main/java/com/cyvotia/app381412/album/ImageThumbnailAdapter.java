/*
 * Provides a feed adapter whose rows are bare image views of one fixed size, for showing pictures
 * as thumbnails. The constructor multiplies the configured width and height by the display
 * density, so each view is sized in pixels. Holder setup and filling do nothing. findImage returns
 * the row view itself as the image to fill.
 */
package com.cyvotia.app381412.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.album.callback.ContextCallback;
import com.cyvotia.app381412.feed.FeedAdapter;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.ui.ViewHolder;

public final class ImageThumbnailAdapter extends FeedAdapter {
	private int thumbnailWidth = App.getInstance().getConfigModule().getConfigManager().getInt("image.thumbnail.width", 64);
	private int thumbnailHeight = App.getInstance().getConfigModule().getConfigManager().getInt("image.thumbnail.height", 64);
	
	public ImageThumbnailAdapter(Context context, ContextCallback callback) {
		super(context, callback);
		float scale = App.getInstance().getDisplayModule().getDisplayMetrics().density;
		// Example: a configured width of 64 on a density-2.0 screen gives 128 pixels, and the int
		// cast drops any fraction.
		this.thumbnailWidth = (int)(thumbnailWidth * scale);
		this.thumbnailHeight = (int)(thumbnailHeight * scale);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(5, 5, 5, 5);
		return imageView;
	}
	
	@Override public final void initHolder(View view, ViewHolder holder) {
		/* no-op */
	}
	
	@Override public final void fillHolder(ViewHolder holder, Entity entity) {
		/* no-op */
	}
	
	@Override public final ImageView findImage(View view) {
		return (ImageView)view;
	}
}
