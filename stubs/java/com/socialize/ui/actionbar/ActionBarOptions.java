// Stand-in for the Socialize Android SDK's ActionBarOptions (com.socialize.ui.actionbar).
package com.socialize.ui.actionbar;

/**
 * Options for SocializeUI.showActionBar.
 */
public class ActionBarOptions {
    private boolean addScrollView;

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }
}
