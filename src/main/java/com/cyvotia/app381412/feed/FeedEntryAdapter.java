package com.cyvotia.app381412.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.util.DateFormats;
import com.cyvotia.app381412.util.StringUtils;
import com.cyvotia.app381412.image.callback.ImageCallback;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.ui.ViewHolder;

public final class FeedEntryAdapter extends FeedAdapter {

	public FeedEntryAdapter(Context context, ImageCallback imageCallback) {
		super(context, imageCallback);
	}

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        // The null parent means the row is inflated without being attached to a list parent.
        return layoutInflater.inflate(R.layout.feed_entry, null);
    }

	@Override
	public final void initHolder(View view, ViewHolder holder) {
		holder.listRow = (ViewGroup) view.findViewById(R.id.list_row);
		holder.titleView = (TextView) view.findViewById(R.id.entryTitle);
		holder.descriptionView = (TextView) view.findViewById(R.id.entryDescription);
		holder.authorView = (TextView) view.findViewById(R.id.authorName);
		holder.pubDateView = (TextView) view.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);
		holder.descriptionView.setTextColor(App.getInstance().getConfigModule().getConfig().getTheme().getSummaryColor());
		holder.titleView.setTextColor(App.getInstance().getConfigModule().getConfig().getTheme().getTitleColor());
		// The date color is fixed here and is never changed in fillHolder.
		holder.pubDateView.setTextColor(view.getResources().getColor(R.color.lightgray));
	}

	@Override
	public final void fillHolder(ViewHolder vh, Entity item) {
		String audioUrl = item.getPlayableAudioUrl();
		String videoUrl = item.getPlayableVideoUrl();
		String geoLat = item.getGeoPointLat();

		AppConfig designConfig = App.getInstance().getConfigModule().getConfig();

		// findViewById gives null when the layout lacks the id, hence the checks on each view.
		if (vh.movieIcon != null) {
			// Need to account for the objects getting reused and handle this case properly
			if (!StringUtils.isNullOrBlank(videoUrl)) {
				vh.movieIcon.setVisibility(View.VISIBLE);
			} else {
				// in case the views are getting reused and a row
				// that had them visible is now reused to display a url that does not have them
				// so make sure to hide it
				vh.movieIcon.setVisibility(View.GONE);
			}
		}

		if (vh.audioIcon != null) {
			// Need to account for the objects getting reused and handle this case properly
			if (!StringUtils.isNullOrBlank(audioUrl)) {
				vh.audioIcon.setVisibility(View.VISIBLE);
			} else {
				// in case the views are getting reused and a row
				// that had them visible is now reused to display a url that does not have them
				// so make sure to hide it
				vh.audioIcon.setVisibility(View.GONE);
			}
		}

		if (vh.geoIcon != null) {
			// Need to account for the objects getting reused and handle this case properly
			if (!StringUtils.isNullOrBlank(geoLat)) {
				vh.geoIcon.setVisibility(View.VISIBLE);
			} else {
				// in case the views are getting reused and a row
				// that had them visible is now reused to display a url that does not have them
				// so make sure to hide it
				vh.geoIcon.setVisibility(View.GONE);
			}
		}

		if (vh.titleView != null) {
			vh.titleView.setText(item.getTitle());
			// Colors are set again here as well as in initHolder, so a recycled row picks up the
			// current design config.
			vh.titleView.setTextColor(designConfig.getTheme().getTitleColor());
		}

		if (vh.descriptionView != null) {
			vh.descriptionView.setText(item.getSummary());
			vh.descriptionView.setTextColor(designConfig.getTheme().getSummaryColor());
		}

		if (vh.authorView != null) {
			// A blank author hides the view rather than showing empty text.
			if (!StringUtils.isNullOrBlank(item.getAuthorName())) {
				vh.authorView.setVisibility(View.VISIBLE);
				vh.authorView.setTextColor(designConfig.getTheme().getTitleColor());
				vh.authorView.setText(item.getAuthorName());
			} else {
				vh.authorView.setVisibility(View.GONE);
			}
		}

		if (vh.pubDateView != null) {
			// A missing publication date hides the view; formatting is done only for a non-null
			// date.
			if (item.getPubdate() != null) {
				vh.pubDateView.setVisibility(View.VISIBLE);
				vh.pubDateView.setText(DateFormats.DATE_TIME_FORMAT.format(item.getPubdate()));
			} else {
				vh.pubDateView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final ImageView findImage(View itemView) {
		// The icon is not kept in the holder and is looked up on every call.
		return (ImageView) itemView.findViewById(R.id.entryIcon);
	}
}
