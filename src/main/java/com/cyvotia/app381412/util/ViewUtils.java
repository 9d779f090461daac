/*
 * Picks a view id one above the largest id among a group's direct children, without looking at
 * deeper descendants.
 */
package com.cyvotia.app381412.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    public static int nextViewId(View view) {
        int maxId;

        if (!(view instanceof ViewGroup)) {
            // A view that is not a group gets Integer.MAX_VALUE.
            maxId = Integer.MAX_VALUE;
        } else {
            ViewGroup group = (ViewGroup) view;
            // Starting at 0 ignores negative ids such as View.NO_ID and gives 1 for an empty
            // group; child ids 3 and 7 give 8.
            maxId = 0;
            for (int index = 0, count = group.getChildCount(); index < count; index++) {
                maxId = Math.max(maxId, group.getChildAt(index).getId());
            }

            // The increment is skipped at the maximum so the id cannot overflow.
            if (maxId < Integer.MAX_VALUE) {
                maxId += 1;
            }
        }

        return maxId;
    }
}
