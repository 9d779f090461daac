/*
 * Supplies a ListView with one row per configured section. The rows come from a snapshot of the
 * config's section map values, taken when the adapter is built, so later config changes are not
 * seen. Each row shows the section title and an icon decoded from the tabbar_images asset folder.
 * A ViewHolder stored in the row's tag lets recycled rows skip the findViewById lookups. Rows
 * follow the iteration order of the map's values(), and each row's position doubles as its item
 * id.
 */
package com.cyvotia.app381412.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.config.CachedPage;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
  private List items;

  private LayoutInflater inflater;
  private Activity activity;

  public SectionAdapter(Activity activity) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);

    // Copying into an ArrayList gives getItem index access; the order is whatever order the
    // sections map iterates in.
    items = new ArrayList(App.getInstance().getConfigModule()
        .getConfig().getSections().values());
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Because ids are positions, they shift whenever the order of the list changes.
    return position;
  }

  @Override
  public final View getView(int position, View convertView,
      ViewGroup parent) {
    ViewHolder vh;
    if (convertView == null) {
      // With a null parent, the inflater does not apply the layout params of the layout's root.
      convertView = this.inflater.inflate(
          R.layout.section_entry, null);
      vh = new ViewHolder();
      vh.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
      vh.title = (TextView) convertView.findViewById(R.id.sectionName);
      convertView.setTag(vh);
    } else {
      vh = (ViewHolder) convertView.getTag();
    }

    // Items must be CachedPage instances, or this cast throws ClassCastException.
    CachedPage section = (CachedPage) items
        .get(position);

    vh.title.setText(section.getTitle());
    // The icon is read from the assets folder and decoded again on every bind. Failures are
    // reported and the row still shows its title. A reused row drops the icon it showed before.
    vh.icon.setImageDrawable(null);
    if(section.getIcon() != null) {
      // Example: an icon value of home.png is opened as tabbar_images/home.png from the app's
      // assets.
      String file_name = "tabbar_images/" + section.getIcon();
      InputStream is = null;
      try {
        is = activity.getAssets().open(file_name);
        // decodeStream returns null for an undecodable file, which leaves the row without an icon,
        // the same as the reset above.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        vh.icon.setImageBitmap(bitmap);
      } catch (IOException e) {
        ErrorReporter.report(e);
      } finally {
        try {
          if(is != null)
            is.close();
        } catch (IOException e) {
          ErrorReporter.report(e);
        }
      }
    }
    convertView.setTag(vh);

    return convertView;
  }
}
