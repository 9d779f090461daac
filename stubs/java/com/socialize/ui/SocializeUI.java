// Stand-in for the Socialize Android SDK's SocializeUI (com.socialize.ui), which is not served by
// any package registry. It talks to no service: the action bar is the plain inflated layout.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Holds the credentials it is given and shows the layout the action bar would wrap.
 */
public final class SocializeUI {
    private static final SocializeUI instance = new SocializeUI();

    private String consumerKey;
    private String consumerSecret;
    private String facebookAppId;

    public static SocializeUI getInstance() {
        return instance;
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * Inflates the layout; the entity key, options and listener are not used here.
     */
    public View showActionBar(Activity activity, int layoutId, String entityKey, ActionBarOptions options, Object listener) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }
}
