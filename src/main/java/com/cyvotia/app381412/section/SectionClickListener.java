/*
 * Handles taps on section rows. It closes the sliding drawer if the activity has one, loads an ad
 * into the anchor view when one was given, and navigates to the tapped section. It keeps its own
 * snapshot of the configured sections, so positions match SectionAdapter's rows only while both
 * were built from the same config. openSection is protected, so a subclass can override how a
 * section opens.
 */
package com.cyvotia.app381412.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.config.CachedPage;
import com.cyvotia.app381412.lifecycle.ViewSwitcherModule;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
  private List items;

  protected Activity activity;

  private View anchor;

  public SectionClickListener(Activity activity,
      View anchor) {
    this.activity = activity;

    this.items = new ArrayList(App.getInstance().getConfigModule()
        .getConfig().getSections().values());

    this.anchor = anchor;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position,
      long id) {
    SlidingDrawer drawer = (SlidingDrawer) this.activity
        .findViewById(R.id.slider);
    if (drawer != null) {
      drawer.close();
    }
    if (anchor != null) {
      App.getInstance().getAdModule().loadAd(anchor, null);
    }
    
    CachedPage sect = (CachedPage) items.get(position);
    openSection(sect, position);
  }

  protected void openSection(CachedPage section, int index) {
    App.getInstance().prepareNavigation();
    // The section type is mapped to a view id, which navigate receives along with the URL and
    // title.
    int view_type = ViewSwitcherModule.getViewId(section
        .getType());

    // The activity must be a BaseActivity, or this cast fails on every tap.
    App
        .getInstance()
        .getNavigationModule()
        .navigate((BaseActivity) this.activity, section.getUrl(), section.getTitle(), view_type);
  }
}
