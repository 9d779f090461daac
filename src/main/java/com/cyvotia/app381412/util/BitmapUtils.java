/*
 * Scales a bitmap to a target box given in density-independent units while keeping its aspect
 * ratio, and decodes an image file into a bitmap. scaleBitmap reads the display metrics from the
 * App display module when they exist and otherwise works in raw pixels.
 */
package com.cyvotia.app381412.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app381412.App;

public final class BitmapUtils {
    public static final Bitmap scaleBitmap(Bitmap bitmap, int x, int y) {
        int realX = bitmap.getWidth();
        int realY = bitmap.getHeight();
        float density = 1;

        if (App.getInstance().getDisplayModule().getDisplayMetrics() != null) {
            density = App.getInstance().getDisplayModule().getDisplayMetrics().density;
            // getScaledWidth converts the bitmap's size from its own density to the display's.
            realX = bitmap.getScaledWidth(App.getInstance().getDisplayModule().getDisplayMetrics());
            realY = bitmap.getScaledHeight(App.getInstance().getDisplayModule().getDisplayMetrics());
        }

        // Target size turns from dp into pixels, rounding up.
        x = (int) Math.ceil(x * density);
        y = (int) Math.ceil(y * density);

        float aspect = ((float) realX) / ((float) realY);

        // The longer side keeps the target and the other shrinks by the aspect ratio, e.g. a
        // 200x100 bitmap with a 50x50 target at density 2 becomes 100x100, then y = 100 / 2 = 50,
        // giving 100x50; a square bitmap keeps the box.
        if (realX > realY) {
            y = (int) (y / aspect);
        } else if (realY > realX) {
            x = (int) (x * aspect);
        }

        // createScaledBitmap throws IllegalArgumentException if truncation leaves a side at 0.
        return Bitmap.createScaledBitmap(bitmap, x, y, true);
    }

    public static final Bitmap decodeFile(File f) throws IOException {
        Bitmap bitmap = null;
        InputStream is = null;

        try {
            // Returns null for a missing file, and also when BitmapFactory cannot decode the data.
            if (f.exists()) {
                bitmap = BitmapFactory.decodeStream((is = new FileInputStream(f)));
            }
        } finally {
            // Closing in finally releases the stream even when decoding throws; an IOException
            // from close propagates to the caller.
            if (is != null) {
                is.close();
            }
        }

        return bitmap;
    }
}
