package com.cyvotia.app381412.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app381412.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherModule extends BaseModule {
	private static final Map<String, Integer> viewIds;
	
	//negative ids stand for views opened in their own activities
	static {
		viewIds = new TreeMap<String, Integer>();
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		// -101 and -100 are the ids NavigationModule opens in other activities.
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}
	
	private Activity activity;
	private ViewFlipper flipper;
	
	@Override
	protected final boolean setUp(Context context) {
		// Set up succeeds only for an Activity holding main_content_flipper; otherwise initialize
		// tries again.
		boolean success = context instanceof Activity;
		
		if (success) {
			activity = (Activity)context;
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
			
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			
			success = flipper != null;
		}
		
		return success;
	}
	
	public final View getView(int viewId) {
    	// Null extras leave the view's tag unchanged.
    	return showView(viewId, null);
    }
	
	/**
	 * Shows the view specified by {@code viewId}.  If anything is passed in
	 * {@code extras}, it's used as the View's tag.
	 *
	 * @param viewId  the android view id to show
	 * @param extras the tag to set on the view, may be null
	 * @return the view that's being shown
	 */
	public final View showView(int viewId, Object... extras) {
		ensureFlipper();
		View view = flipper.findViewById(viewId);
		
		if (extras != null) {
			// The tag is the whole extras array, not its first element.
			view.setTag(extras);
		}
		int childIndex = flipper.indexOfChild(view);
		LoggerModule.getLogger().info("Showing view " + viewId + " at index " + childIndex);
		flipper.setDisplayedChild(childIndex);
		
		return view;
	}

	public static int getViewId(String name) {
		int viewId;
		// Null or unknown names fall back to the feed view.
		if (name != null && viewIds.containsKey(name)) {
			viewId = viewIds.get(name);
		} else {
			viewId = R.id.feedview;
		}
		
		return viewId;
	}
	
	private final void ensureFlipper() {
		// Looks the flipper up again in case it was missing at set up.
		if (flipper == null && activity != null) {
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
		}
	}
}
