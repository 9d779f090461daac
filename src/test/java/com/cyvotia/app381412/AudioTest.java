/*
 * Robolectric tests for an entry's audio, driven both through the service's AIDL binder and
 * through the entry page's audio bar and notification. setUp gives the audio URL a 60 s length in
 * ShadowMediaPlayer and keeps every MediaPlayer it creates in players. It then creates one
 * AudioService and registers its binder, so activities that bind to AudioService reach this same
 * instance the test inspects. Each test decides when a player is prepared or completes by invoking
 * its shadow listeners. Each test idles the main looper before checking views, player state and
 * the posted notification. Only tapAudio sets server, and stopServer stops it after each test.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.aidl.IAudioCallback;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app381412.activity.FeedLaunchActivity;
import com.cyvotia.app381412.activity.VideoViewActivityNew;
import com.cyvotia.app381412.activity.WebViewActivity;
import com.cyvotia.app381412.media.audio.AudioService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An entry's audio, played by the background service: the service through its AIDL interface,
 * the entry page's audio bar, and the notification that leads back to the entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/**
	 * Expected back as the "url" extra of both the notification's intent and the reopened entry's
	 * intent.
	 */
	private static final String FEED = "http://127.0.0.1:18080/content/news.xml";
	private static final String AUDIO = "http://127.0.0.1:18080/content/audio.wav";
	/**
	 * Carries a fragment, and the tests expect the "entry_url" extras to keep it unchanged.
	 */
	private static final String ENTRY = "http://127.0.0.1:18080/content/about.html#podcast";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every MediaPlayer created during the test, in creation order; the tests hand players.get(0)
	 * to the service's buffering callback.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private AudioService service;
	/**
	 * Null unless tapAudio ran, which is why stopServer checks before stopping.
	 */
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		// Robolectric's MediaPlayer knows the served file as 60 s long; the test says when it is prepared
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(AUDIO)), new ShadowMediaPlayer.MediaInfo(60000, -1));
		// Without this listener players stays empty, and player() or players.get(0) would throw
		// IndexOutOfBoundsException.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		service = Robolectric.buildService(AudioService.class).create().get();
		// Makes bindService for this component hand out this service's binder, so the page's audio
		// bar and the test share one service state.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Runs everything queued on the main looper; seeks, clicks and player events only show in
	 * views and positions after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowMediaPlayer player() {
		// The most recently created player; throws IndexOutOfBoundsException if none was created
		// yet.
		return shadowOf(players.get(players.size() - 1));
	}

	private Notification notification() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Null when nothing is posted, which the pause check relies on; otherwise the first posted
		// notification.
		return all.isEmpty() ? null : all.get(0);
	}

	@Test
	public void servicePlaysThroughItsInterfaceAndTellsTheCallback() throws Exception {
		// The synchronized wrapper makes each add and the final equals comparison hold the list's
		// lock.
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		// With the service in the same process, asInterface returns the service's local stub, so
		// each call below runs directly on it.
		IAudioService audio = IAudioService.Stub.asInterface(service.onBind(null));
		audio.registerCallback(new IAudioCallback.Stub() {
			public void onStarted() { events.add("started"); }
			public void onSeeked() { events.add("seeked"); }
			public void onResumed() { events.add("resumed"); }
			public void onStopped() { events.add("stopped"); }
			// Progress ticks are not recorded, so the expected event list does not depend on how
			// many arrive.
			public void onProgress(float percent) { }
			public void onPrepared() { events.add("prepared"); }
			public void onPaused() { events.add("paused"); }
			public void onError(String msg) { events.add("error " + msg); }
			public void onCompleted() { events.add("completed"); }
			public void onBuffer(float percent) { events.add("buffer " + percent); }
		});
		audio.initService(FEED, AUDIO, "Podcast", ENTRY);
		assertEquals(AUDIO, audio.getCurrentUrl());

		// The shadow player stays preparing until the next line invokes its prepared listener,
		// which yields the "prepared" event.
		audio.prepare();
		player().invokePreparedListener();
		audio.start();
		assertTrue(audio.isPlaying());
		// 60000 is the length registered for the audio URL in setUp.
		assertEquals(60000, audio.getDuration());
		// The notification's content intent opens FeedLaunchActivity with the feed and entry URLs
		// as extras.
		Intent open = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(FEED, open.getStringExtra("url"));
		assertEquals(ENTRY, open.getStringExtra("entry_url"));

		service.onBufferingUpdate(players.get(0), 40);
		// A lower buffering value after 40 is ignored: getBufferedPercent stays 40 and only one
		// event, "buffer 0.4" (40 / 100), is recorded.
		service.onBufferingUpdate(players.get(0), 30);
		assertEquals(40f, audio.getBufferedPercent(), 0f);
		audio.seek(20000);
		// The seek only reaches the player's position once the looper is idled.
		idle();
		assertEquals(20000, players.get(0).getCurrentPosition());

		audio.pause();
		assertFalse(audio.isPlaying());
		// Pausing takes the notification away.
		assertNull(notification());
		player().invokeCompletionListener();
		audio.stop();
		// One event per step, in call order; the ignored 30 % update adds nothing.
		assertEquals(java.util.Arrays.asList("prepared", "started", "buffer 0.4", "seeked", "paused", "completed", "stopped"), events);

		// a source the player cannot open reaches the callback as an error
		String broken = "http://127.0.0.1:18080/content/missing.wav";
		// Makes opening this URI throw IOException; prepare reports the exception's message
		// through onError, shown as the last event.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(broken)), new IOException("no such file"));
		audio.initService(FEED, broken, "Podcast", ENTRY);
		audio.prepare();
		assertEquals("error no such file", events.get(events.size() - 1));
	}

	/** Opens the podcast entry and taps its audio link; the player is being prepared. */
	private ActivityController<WebViewActivity> tapAudio() throws Exception {
		// Kept in the field so stopServer stops it after the test.
		server = new TestServer().start();
		ActivityController<WebViewActivity> page = Entries.openController("Podcast: the weekly round-up");
		idle();
		// A link with the playaudio scheme makes the page start the entry's audio and show its
		// bar.
		Entries.click(page.get(), "playaudio://this-does-not-matter");
		idle();
		return page;
	}

	private static boolean shown(WebViewActivity page, int id) {
		// True only for VISIBLE; INVISIBLE and GONE both count as hidden.
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void audioBarPlaysPausesResumesSeeksAndCloses() throws Exception {
		WebViewActivity page = tapAudio().get();
		assertTrue(shown(page, R.id.audio_player));
		assertTrue(shown(page, R.id.audiobar_spinner));
		// Before the player is prepared the bar shows only the spinner, neither play nor pause.
		assertFalse(shown(page, R.id.audiobar_play) || shown(page, R.id.audiobar_pause));

		player().invokePreparedListener();
		idle();
		assertTrue(player().isReallyPlaying());
		// Once prepared, the spinner goes and only the pause button stays visible.
		assertFalse(shown(page, R.id.audiobar_spinner) || shown(page, R.id.audiobar_play));
		assertTrue(shown(page, R.id.audiobar_pause));

		page.findViewById(R.id.audiobar_pause).performClick();
		idle();
		assertFalse(player().isReallyPlaying());
		assertTrue(shown(page, R.id.audiobar_play));
		assertFalse(shown(page, R.id.audiobar_pause));

		page.findViewById(R.id.audiobar_play).performClick();
		idle();
		assertTrue(player().isReallyPlaying());
		assertTrue(shown(page, R.id.audiobar_pause));

		// the whole file is buffered; dragging to the middle plays from 30 s
		service.onBufferingUpdate(players.get(0), 100);
		SeekBar seek = (SeekBar) page.findViewById(R.id.audiobar_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		// Half of the 60000 ms length is 30000 ms; the 1000 ms tolerance below allows for rounding
		// in max / 2 and the progress-to-time conversion.
		seek.setProgress(seek.getMax() / 2);
		drag.onStopTrackingTouch(seek);
		idle();
		assertEquals(30000, players.get(0).getCurrentPosition(), 1000);

		page.findViewById(R.id.audiobar_close).performClick();
		idle();
		assertFalse(shown(page, R.id.audio_player));
		// Closing the bar only hides it; playback goes on.
		assertTrue(player().isReallyPlaying());
	}

	@Test
	public void notificationReopensTheEntryWithItsAudioPlaying() throws Exception {
		ActivityController<WebViewActivity> page = tapAudio();
		player().invokePreparedListener();
		idle();
		// the user leaves the entry; its audio plays on
		page.pause().stop().destroy();
		// Destroying the entry page leaves the service playing.
		assertTrue(player().isReallyPlaying());

		FeedLaunchActivity launch = Robolectric.buildActivity(FeedLaunchActivity.class,
				shadowOf(notification().contentIntent).getSavedIntent()).setup().get();
		// Waits until FeedLaunchActivity has started the next activity, which it does not do right
		// away.
		TestServer.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent entry = Entries.next(launch);
		assertEquals(WebViewActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(FEED, entry.getStringExtra("url"));
		assertEquals(ENTRY, entry.getStringExtra("entry_url"));
		// The launcher finishes itself once it has forwarded to the entry.
		assertTrue(launch.isFinishing());

		WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, entry).setup().get();
		idle();
		assertTrue(Entries.html(again).contains("Podcast: the weekly round-up"));
		assertTrue(shown(again, R.id.audio_player));
		// The reopened page shows the bar in its playing state, with the pause button.
		assertTrue(shown(again, R.id.audiobar_pause));
	}

	@Test
	public void videoScreenPausesTheAudioAndLeavesItToTheEntry() throws Exception {
		WebViewActivity page = tapAudio().get();
		player().invokePreparedListener();
		idle();

		Intent intent = new Intent(app, VideoViewActivityNew.class);
		intent.putExtra("url", "http://127.0.0.1:18080/content/video.mp4");
		ActivityController<VideoViewActivityNew> video = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup();
		idle();
		// Starting the video screen pauses the service's audio.
		assertFalse(player().isReallyPlaying());
		video.pause().stop().destroy();

		// back on the entry: its bar still gets the events, and the service still plays its audio
		assertTrue(shown(page, R.id.audiobar_play));
		page.findViewById(R.id.audiobar_play).performClick();
		idle();
		assertTrue(player().isReallyPlaying());
		assertTrue(shown(page, R.id.audiobar_pause));
		// The notification posted on resume is titled with the entry's title.
		assertEquals("Podcast: the weekly round-up", shadowOf(notification()).getContentTitle());
	}
}
