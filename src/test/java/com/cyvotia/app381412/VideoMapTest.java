/*
 * Robolectric tests of the video screen and the map screen, each opened by an intent carrying its
 * extras. The video tests fire the prepared, completion and error listeners the screen registered
 * on VideoView's shadow by hand. They then read the loading dialog and the play button's icon. The
 * buffer case reaches the screen's private poller by reflection to feed it buffer levels. The map
 * test relies on OsloGeocoder, a shadow installed through @Config, which answers the screen's
 * address lookup and records the point asked for.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.cyvotia.app381412.activity.MapViewActivity;
import com.cyvotia.app381412.activity.VideoViewActivityNew;
import com.cyvotia.app381412.config.ConfigManager;
import com.cyvotia.app381412.map.MarkerOverlay;
import com.cyvotia.app381412.media.VideoProgressThread;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The screens an entry's links open: the video player and the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoMapTest.OsloGeocoder.class)
public class VideoMapTest {
	/** Answers every reverse lookup with one Oslo address and records the point asked for. */
	@Implements(Geocoder.class)
	public static class OsloGeocoder {
		/**
		 * Static because Robolectric creates the shadow instance itself; the test reads the last
		 * latitude and longitude from the class after the lookup.
		 */
		static double latitude;
		static double longitude;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			latitude = lat;
			longitude = lon;
			// The screen's result uses only the first address line and the locality set here.
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "Karl Johans gate 1");
			address.setLocality("Oslo");
			return Collections.singletonList(address);
		}
	}

	@Before
	public void setUpConfig() throws Exception {
		// the video screen reads its settings; it is always opened from an entry, after the config
		App.getInstance().getConfigModule().initialize(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup() takes the screen through create, start and resume, so its loading dialog and
	 * listeners are in place when it is returned.
	 */
	private VideoViewActivityNew video() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivityNew.class);
		intent.putExtra("url", "http://127.0.0.1:18080/content/video.mp4");
		return Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup().get();
	}

	private static int icon(VideoViewActivityNew screen) {
		// The shadow of the button's drawable reports the resource it was built from, which tells
		// the pause icon from the play icon.
		return shadowOf(((ImageButton) screen.findViewById(R.id.btn_video_play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void videoStartsWhenPreparedAndRewindsWhenComplete() throws Exception {
		final VideoViewActivityNew screen = video();
		final VideoView view = (VideoView) screen.findViewById(R.id.video_surface);
		// Right after setup, the latest dialog is the loading dialog the screen opens while the
		// video prepares.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("http://127.0.0.1:18080/content/video.mp4", shadowOf(view).getVideoURIString());

		// onPrepared is fired by hand; the screen starts playback in response, and await lets any
		// start posted to the looper run.
		shadowOf(view).getOnPreparedListener().onPrepared(null);
		TestServer.await(() -> view.isPlaying());
		assertFalse(loading.isShowing());
		// While the video is playing the button shows the pause icon; each click below toggles
		// both playback and the icon.
		assertEquals(R.drawable.pause_icon, icon(screen));
		screen.findViewById(R.id.btn_video_play).performClick();
		assertFalse(view.isPlaying());
		assertEquals(R.drawable.play_icon, icon(screen));
		screen.findViewById(R.id.btn_video_play).performClick();
		assertTrue(view.isPlaying());

		// Seeking to 3000 ms before completion shows that the completion handler rewinds to 0
		// rather than leaving the position where it was.
		view.seekTo(3000);
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertEquals(0, view.getCurrentPosition());
		assertEquals(R.drawable.play_icon, icon(screen));
	}

	@Test
	public void videoWaitsForTheConfiguredBuffer() throws Exception {
		// video.buffer.percent is written into ConfigManager's settings before the screen opens,
		// so the screen waits for 50 as its buffer target.
		Field settings = ConfigManager.class.getDeclaredField("settings");
		settings.setAccessible(true);
		((Properties) settings.get(ConfigManager.getInstance())).setProperty("video.buffer.percent", "50");
		VideoViewActivityNew screen = video();
		VideoView view = (VideoView) screen.findViewById(R.id.video_surface);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		shadowOf(view).getOnPreparedListener().onPrepared(null);
		// After preparing, the dialog reads 0% until the player reports a buffer level.
		TestServer.await(() -> "Buffering... 0%".equals(String.valueOf(shadowOf(loading).getMessage())));

		// The player reports its buffer as the poller would: 20 is 40% of the 50 asked for.
		Field poller = VideoViewActivityNew.class.getDeclaredField("playerController");
		poller.setAccessible(true);
		((VideoProgressThread) poller.get(screen)).onBuffer(20);
		assertEquals("Buffering... 40%", shadowOf(loading).getMessage().toString());
		// At 40% of the target, playback has not started.
		assertFalse(view.isPlaying());
		((VideoProgressThread) poller.get(screen)).onBuffer(60);
		// A level of 60 passes the 50 asked for, so playback starts and the loading dialog closes.
		assertTrue(view.isPlaying());
		assertFalse(loading.isShowing());
	}

	@Test
	public void videoErrorClosesLoadingAndSaysSo() throws Exception {
		VideoViewActivityNew screen = video();
		Dialog loading = ShadowDialog.getLatestDialog();
		// An error from the player closes the loading dialog and opens an alert with the screen's
		// video error text.
		shadowOf((VideoView) screen.findViewById(R.id.video_surface)).getOnErrorListener().onError(null, 1, 0);
		assertFalse(loading.isShowing());
		assertEquals(screen.getString(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void mapMarksItsPointAndLooksUpItsAddress() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class);
		// Coordinates travel as strings under "lat" and "long"; the screen parses them, and the
		// 1e-9 tolerance below accepts the doubles they parse to.
		intent.putExtra("lat", "59.9139");
		intent.putExtra("long", "10.7522");
		intent.putExtra("caption", "Harbour walk reopens");
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		// The first overlay is a MarkerOverlay holding one marker for the given point.
		assertEquals(1, ((MarkerOverlay) view.getOverlays().get(0)).size());
		// The find-address item reports itself handled and calls the geocoder with the parsed
		// point.
		assertTrue(map.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
		assertEquals(59.9139, OsloGeocoder.latitude, 1e-9);
		assertEquals(10.7522, OsloGeocoder.longitude, 1e-9);
		// The intent Entries.next returns from the map screen is the one checked below.
		Intent geo = Entries.next(map);
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The query joins the address line and the locality with a space; geo:0,0 leaves the
		// position to the query.
		assertEquals("geo:0,0?q=Karl Johans gate 1 Oslo", geo.getData().toString());
	}
}
