/*
 * Wires up the section ListView: setup finds R.id.section_list in the activity, then attaches a
 * new SectionAdapter and the given click listener. The adapter is kept in a static field that each
 * call replaces, so it holds a reference to the last activity passed in.
 */
package com.cyvotia.app381412.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app381412.R;

public final class SectionList {    
    private static SectionAdapter adapter;

    public final static void setup(Activity activity, SectionClickListener listener) {
      // The activity's layout must contain section_list, or setAdapter throws
      // NullPointerException.
      final ListView sectionList = 
                (ListView) activity.findViewById(R.id.section_list);
            
        adapter = new SectionAdapter(activity);
        sectionList.setAdapter(adapter);
        sectionList.setOnItemClickListener(listener);
    }
}
