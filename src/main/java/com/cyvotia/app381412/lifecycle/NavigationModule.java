package com.cyvotia.app381412.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.feed.FeedManager;
import com.cyvotia.app381412.history.HistoryEntry;
import com.cyvotia.app381412.history.NavigationHistory;
import com.cyvotia.app381412.messagepostage.MessagePostageActivity;
import com.cyvotia.app381412.phonegap.PhoneGapTabActivity;

public final class	 NavigationModule extends BaseModule {
	private NavigationHistory history;
	private HistoryEntry lastRoute;

	@Override
	protected final boolean setUp(Context context) {
		// Kept when MainActivity is created again (rotation, relaunch), so the restored route is
		// still in the history that Back walks.
		if (history == null) {
			history = new NavigationHistory();
		}
		return true;
	}

	/**
	 * Pops the latest history entry and dispatches it without recording, so going back does not
	 * push it again. Returns false when there is no entry or setUp has not run.
	 */
	public final boolean navigateLastRoute(BaseActivity activity) {
		if (history != null) {
			HistoryEntry entry = history.pop();
			if (entry != null) {
				lastRoute = entry;
				dispatch(activity, entry.key, entry.value, entry.index, false);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Restores the route previous to the current one without dispatching
	 * @return true if there was a previous route, false if not
	 */
	public final boolean restoreRoute() {
		if (history != null) {
			HistoryEntry entry = history.pop();
			if (entry != null) {
				lastRoute = entry;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shows an entry already in the history without recording it again.
	 */
	public final void navigate(BaseActivity activity, HistoryEntry route) {
		dispatch(activity, route.key, route.value, route.index, false);
	}

	/**
	 * Always records history, though dispatch skips message and html views.
	 */
	public final void navigate(BaseActivity activity, String data, String parentId, int viewId) {
		dispatch(activity, data, parentId, viewId, true);
	}
	
	/**
	 * Navigates to the parameters given, optionally recording the navigation
	 * in the history.
	 * @param activity the activity (context) to navigate from
	 * @param data the data if it's inline, or a url if it needs to be retrieved
	 * @param parentId the id of the parent of the entry
	 * @param viewId the id of the view to navigate to (-101 for messages, -100 for html)
	 * @param recordHistory true if the navigation should be recorded in 
	 * our history so we can back out of it later, false if not
	 */
	private final void dispatch(BaseActivity activity, String data, String parentId, int viewId, boolean recordHistory) {
		if (recordHistory) {
			//message and html views are not recorded in the history
			if (viewId != -101 && viewId != -100) {
				// For -101 and -100 lastRoute keeps the previous route.
				lastRoute = history.push(data, parentId, viewId);
			}
		}
		
		switch (viewId) {
		// data is passed to the message activity as its URL extra.
		case -101: {
			Intent messageIntent = new Intent(activity, MessagePostageActivity.class);
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			messageIntent.putExtra("com.cyvotia.app381412.UiExtra.URL", data);
			activity.startActivity(messageIntent);
			
			break;
		}
		// Only parentId is passed, as the section; data is not used here. The tab screen answers
		// with the section tapped in its list.
		case -100: {
			Intent intent = new Intent(activity, PhoneGapTabActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		
    		Bundle bundle = new Bundle();
    		bundle.putString("section", parentId);
    		intent.putExtras(bundle);
    		
    		activity.startActivityForResult(intent, 100);
    		
			break;
		}
		case R.id.feedview: {
			// recordHistory is passed on so the loaders know whether this is a back navigation.
			FeedManager.getInstance().loadFeed(activity, data, parentId, recordHistory);
			break;
		}
		case R.id.albumview: {
			FeedManager.loadAlbum(activity, data, parentId, recordHistory);
			break;
		}
		// Any other view id is handed to the SdkModule.
		default:	App.getInstance().getSdkModule().handleUnknownRoute(viewId);
		}
	}

	public final HistoryEntry getRoute() {
		return lastRoute;
	}
}
