/*
 * Converts dp to pixels by multiplying by the display density and truncating, e.g. 3 dp at density
 * 1.5 gives 4; zero returns without reading the display.
 */
package com.cyvotia.app381412.util;

import com.cyvotia.app381412.App;

public final class DensityUtils {
    public static int dpToPx(int value) {
        int result = value;

        if (value != 0) {
            result = (int) (value * App.getInstance().getDisplayModule().getDisplayMetrics().density);
        }

        return result;
    }
}
