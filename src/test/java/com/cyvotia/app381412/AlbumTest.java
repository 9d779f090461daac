package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app381412.activity.AlbumImageActivity;
import com.cyvotia.app381412.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The album section as a user sees it: the grid of thumbnails from the stand-in server, a tapped
 * thumbnail's full image and caption, the error child for an image the server lacks, and cached
 * images shown after a restart without a new download.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
	@Rule
	public final TestServer server = new TestServer();

	@Test
	public void albumGridFullImageErrorAndRestartFromCache() throws Exception {
		// One more photo, the oldest: its thumbnail is served, its full image is not.
		File album = new File(server.content, "album.xml");
		Files.write(album.toPath(), new String(Files.readAllBytes(album.toPath()), "UTF-8").replace("</channel>",
				"<item><title>Lost</title><guid>photo-lost</guid><pubDate>Mon, 01 Feb 2010 10:00:00 GMT</pubDate>"
						+ "<media:thumbnail url=\"http://127.0.0.1:18080/content/images/green.png\"/>"
						+ "<enclosure url=\"http://127.0.0.1:18080/content/images/lost.png\" type=\"image/png\"/></item></channel>")
				.getBytes("UTF-8"));

		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		// The news list's one entry with an image shows it as a thumbnail.
		ListView news = (ListView) first.get().findViewById(R.id.feedview);
		TestServer.await(() -> shown(first.get(), news, R.id.entryIcon) == 1);
		GridView grid = openAlbum(first.get());
		Screens.show(first.get(), "album-grid");

		// Newest first: Orange sunset, Blue water, Red roofs, Lost.
		AlbumImageActivity image = tap(first.get(), grid, 1);
		TestServer.await(() -> flipper(image).getDisplayedChild() == 1);
		assertTrue(Screens.show(image, "album-image").contains("Blue water"));
		assertNotNull(((ImageView) image.findViewById(R.id.album_image)).getDrawable());

		AlbumImageActivity lost = tap(first.get(), grid, 3);
		TestServer.await(() -> flipper(lost).getDisplayedChild() == 2);
		assertTrue(Screens.show(lost, "album-image-error").contains(lost.getString(R.string.album_image_error)));

		first.pause().stop().destroy();
		int downloads = imageDownloads();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid2 = openAlbum(again);
		AlbumImageActivity cached = tap(again, grid2, 0);
		TestServer.await(() -> flipper(cached).getDisplayedChild() == 1);
		assertTrue(Screens.show(cached, "album-image-restart").contains("Orange sunset"));
		assertEquals(downloads, imageDownloads());
	}

	/** Taps Photos in the sections list and waits until the four thumbnails show. */
	private GridView openAlbum(MainActivity main) throws Exception {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		shadowOf(sections).performItemClick(1);
		final GridView grid = (GridView) main.findViewById(R.id.albumview);
		TestServer.await(() -> grid.getVisibility() == View.VISIBLE && shown(main, grid, 0) == 4);
		return grid;
	}

	private AlbumImageActivity tap(MainActivity main, GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
	}

	private static ViewFlipper flipper(Activity activity) {
		return (ViewFlipper) activity.findViewById(R.id.album_content_flipper);
	}

	/** Lays the screen out and counts the list's images (its cells, or views of the id) that show. */
	private static int shown(Activity activity, ViewGroup list, int id) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		int shown = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView image = (ImageView) (id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id));
			shown += image.getVisibility() == View.VISIBLE && image.getDrawable() != null ? 1 : 0;
		}
		return shown;
	}

	private int imageDownloads() throws Exception {
		return server.requests().split("GET /content/images/", -1).length - 1;
	}
}
