/*
 * Adapts a list of feed entities to list rows, leaving subclasses to inflate the row, bind its
 * text and locate its image view. Each row shows the entry's thumbnail, or its full image when
 * there is no thumbnail, but only if the image cache holds a live drawable whose two dimensions
 * sum to at least 100. Otherwise the image is hidden and a background load is requested through
 * the cache, at most once per pending URL, reporting to the listener given at construction. The
 * enabled and paused flags are set from FeedScrollListener while the list scrolls.
 */
package com.cyvotia.app381412.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.cache.ResultCodes;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.image.cache.ImageCacheRef;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.ui.ViewHolder;
import com.cyvotia.app381412.util.IntPair;
import com.cyvotia.app381412.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {
	private List entries;
	private ResultListener imageListener;
	private LayoutInflater inflater;
	private Feed feed;
	private boolean enabled = true, paused = false;
	private String title;
	
	protected Context context;
	
	/**
	 * Sorted set of image URLs already requested, so repeated getView calls for the same URL load
	 * it only once; URLs leave on clearPending or when their cached drawable turns out recycled.
	 */
	private Set pendingUrls = null;
	
	public FeedAdapter(Context ctx, ResultListener imageLoaderListener) {
		inflater = LayoutInflater.from(ctx);
		this.imageListener = imageLoaderListener;
		pendingUrls = new TreeSet();
		this.context = ctx;
	}
	
	public final List getEntries() {
		return entries;
	}
	
	public final void setEntries(List entries) {
		this.entries = entries;
	}
	
	@Override
	public int getCount() {
		return (this.entries == null) ? 0 : this.entries.size();
	}
	
	@Override
	public Object getItem(int pos) {
		return (this.entries == null) ? null : this.entries.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids follow rows, not entries, when the list changes.
		return pos;
	}
	
	public final void clearPending() {
		LoggerModule.getLogger().info("Adapter reset");
		// Lets every URL be requested again on the next getView that misses the cache.
		if (pendingUrls != null) pendingUrls.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		Entity entry = (Entity) this.entries.get(position);
		
		// Recycled rows carry their holder in the view's tag, so subclass setup and the image
		// lookup run only when a new row is inflated.
		if (convertView == null) {
			view = createView(inflater);
			holder = new ViewHolder();
			
			initHolder(view, holder);
			
			holder.image = findImage(view);
			holder.image.setVisibility(View.GONE);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.entity = entry;
		try {
			// A failing subclass binding is reported and skipped, so the row still gets its image
			// handling.
			fillHolder(holder, entry);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		String url = entry.getThumbnailUrl();
		if (StringUtils.isNullOrBlank(url)) {
			url = entry.getImageUrl();
		}
		
		if (!StringUtils.isNullOrBlank(url)) {
			LoggerModule.getLogger().debug("Feed entry has image [" + url + "]");
			ImageCacheRef ref = (ImageCacheRef) App.getInstance().getImageModule().getImageCache().get(url);
			boolean hasRef = false;
			
			if (ref != null) {
				if (ref.getDrawable() != null) {
					// A recycled bitmap cannot be drawn, so the URL leaves pending and, since ref
					// is not null, is requested again below.
					if (ref.getDrawable().isRecycled()) {
						pendingUrls.remove(url);
						hasRef = false;
					} else {
						hasRef = true;
					}
				}
			}
			
			if (hasRef) {
				IntPair dim = ref.getDimensions();
				// Example: dimensions 40 and 50 sum to 90, so the image counts as too small, stays
				// hidden, and is requested again unless already pending.
				if ((dim.first + dim.second) >= 100) {
					hasRef = true;
				} else {
					hasRef = false;
					LoggerModule.getLogger().debug("image is too small [" + (dim.first + dim.second) + "], ");
				}
			}
			
			// Clears whatever image a recycled row last showed before this row's decision.
			holder.image.setImageBitmap(null);
			holder.image.setVisibility(View.GONE);
			
			if (hasRef) {
				holder.image.setImageDrawable(ref.getDrawable());
				holder.image.setVisibility(View.VISIBLE);
			} else {
				/* Do a background fetch of it */
				if (ref != null && !pendingUrls.contains(url)) {
					LoggerModule.getLogger().debug("No image for [" + url + "], last result was [" + ResultCodes.getResultName(ref.getStatus()) + "]. Requesting...");
					pendingUrls.add(url);
					App.getInstance().getImageModule().getImageCache().loadRequest(url, imageListener);
				} else if (ref == null) {
					// Without a cache record nothing is requested and the image stays hidden.
					LoggerModule.getLogger().error("No cache record for [" + url + "].  This should not happen. Check the cache factory for this type.");
				}
			}
		} else {
			LoggerModule.getLogger().debug("Feed entry has NO image");
			holder.image.setImageBitmap(null);
			holder.image.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	public abstract View createView(LayoutInflater inflater);
	public abstract void initHolder(View v, ViewHolder holder);
	public abstract void fillHolder(ViewHolder holder, Entity entry);
	public abstract ImageView findImage(View v);
	
	public final synchronized boolean isEnabled() { return enabled; }
	protected final synchronized void setEnabled(boolean enabled) { this.enabled = enabled; }
	
	/**
	 * pause only sets the flag; FeedScrollListener clears it and refreshes the list once scrolling
	 * stops.
	 */
	public final synchronized void pause() { paused = true; }
	public final synchronized void resume() { paused = false; }
	public final boolean isPaused() { return paused; }
	
	public final Feed getFeed() { return feed; }
	public final void setFeed(Feed feed) { this.feed = feed; }
	
	public final String getTitle() { return title; }
	public final void setTitle(String title) { this.title = title; }
}
