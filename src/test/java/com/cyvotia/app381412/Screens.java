/*
 * Renders an activity's decor view at a fixed 480x800 into a bitmap, writes it as
 * target/screens/<name>.png, prints the visible texts and returns them in depth-first order. texts
 * and collect are also used on their own by tests to poll what a view shows without rendering.
 */
package com.cyvotia.app381412;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows: its visible texts, and a PNG of it under target/screens.
 */
public final class Screens {
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE prunes its whole subtree, so texts under a hidden parent are
		// skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; buttons and edit fields count because they extend TextView.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Prints the screen's texts and writes target/screens/name.png. */
	public static List<String> show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Explicit measure and layout fix the size to match the bitmap, whatever size the view had
		// before.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// mkdirs creates target/screens on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = texts(root);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + file + ")");
		for (String text : texts) {
			System.out.println("   " + text);
		}
		return texts;
	}
}
