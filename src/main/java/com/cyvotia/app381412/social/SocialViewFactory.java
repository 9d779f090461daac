/*
 * Builds the view for a layout, wrapping it in a Socialize action bar tied to a URL when Socialize
 * is enabled and both key and secret are non-blank. In every other case, including any exception
 * during setup, it inflates the layout plainly with no parent view.
 */
package com.cyvotia.app381412.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.util.StringUtils;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Creates the Socialize action bar view for a URL, falling back to plain
 * layout inflation when Socialize is disabled or not configured.
 */
public final class SocialViewFactory {

    public static View createSocialView(Activity activity, int layoutId, String url) {
    	try {
	        AppConfig appConfig = App.getInstance().getConfigModule().getConfig();
	    	if (appConfig.isSocializeEnabled()) {
	    		String prettyUrl = !url.startsWith("http://") ? "http://" + url : url;
	    	
	        	String key 		= appConfig.getSocializeKey();
	        	String secret 	= appConfig.getSocializeSecret();
	        	String facebook	= appConfig.getFacebookAppId();
	
	        	// if we were given keys, use them
	        	if (!StringUtils.isBlank(key) && !StringUtils.isBlank(secret)) {
	            	SocializeUI.getInstance().setSocializeCredentials(key, secret);
	            	// The Facebook app id is optional and is set only when it is non-blank.
	            	if (!StringUtils.isBlank(facebook))
	                	SocializeUI.getInstance().setFacebookAppId(facebook);
	
	            	ActionBarOptions options = new ActionBarOptions();
	            	options.setAddScrollView(false);
	
	            	return SocializeUI.getInstance().showActionBar(activity, layoutId, prettyUrl, options, null);
	        	}
	    	}
    	} catch (Exception ex) {
    		// The exception is only printed; control then falls through to plain inflation.
    		ex.printStackTrace();
    	}
    	
    	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutId, null);
    }
}
