/*
 * Opens the full image screen when a thumbnail is tapped. The tapped position selects the entity
 * from the adapter's entries, and its image URL and title travel as the url and caption extras of
 * the intent that starts AlbumImageActivity. The list's adapter must be an ImageThumbnailAdapter,
 * or the cast fails.
 */
package com.cyvotia.app381412.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app381412.activity.AlbumImageActivity;
import com.cyvotia.app381412.album.ImageThumbnailAdapter;
import com.cyvotia.app381412.feed.components.Entity;

public final class ThumbnailClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public ThumbnailClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ImageThumbnailAdapter adapter = (ImageThumbnailAdapter)parent.getAdapter();
		Entity entity = (Entity)adapter.getEntries().get(position);
		
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());
		context.startActivity(intent);
	}

}
