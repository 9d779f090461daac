/*
 * Exercises PostMessageTask and MessagePostageActivity against the TestServer rule's server and
 * checks what lands in its data/messages directory. The task test posts directly through an
 * Outcome listener and compares the stored .txt text and stored picture bytes with what was sent.
 * The screen test opens the message section from MainActivity's drawer and attaches a picture
 * through Gallery, a MediaStore provider whose returned path each step sets. It reads each result
 * dialog through LoginTest.outcome. storedFile and stored require exactly one matching file in
 * data/messages.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.messagepostage.MessagePostageActivity;
import com.cyvotia.app381412.messagepostage.PostMessageTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Message posting against the stand-in server: PostMessageTask's parts and outcomes, and the
 * message section's screen with a gallery picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagePostTest {
	/**
	 * The message endpoint; the /nowhere path and port 18081 variants below produce failure codes.
	 */
	private static final String MESSAGES = "http://127.0.0.1:18080/messages";
	/**
	 * A PNG from the server's stub content, resolved against the working directory; its bytes are
	 * compared with each stored copy.
	 */
	private static final File PICTURE = new File("stubs/server/content/images/red.png");
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void setUp() throws Exception {
		// A device has an id; Robolectric's has none until set.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@Test
	public void postMessageTaskSendsItsPartsAndReportsFailures() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		App.getInstance().createStartup(context);
		App.getInstance().getConfigModule().initialize(context);
		AppConfig config = App.getInstance().getConfigModule().getConfig();

		// A text-only post stores one .txt file: device id, application id and name each on its
		// own line, then "message:" and the text.
		assertEquals(0, post(MESSAGES, "Text alone", null));
		assertEquals("device_id: " + config.getDeviceId() + "\napplication_id: " + config.getApplicationId()
				+ "\napplication_name: " + config.getApplicationName() + "\nmessage:\nText alone\n", stored(".txt"));
		// The picture is copied to a temp file, so deleting it later leaves the stub intact; the
		// server stores it under the temp name, which storedFile finds by suffix.
		File photo = File.createTempFile("photo", ".png");
		Files.copy(PICTURE.toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertEquals(0, post(MESSAGES, "With a photo", photo));
		assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(storedFile(photo.getName()).toPath()));

		// Codes seen here: 1 for a 404 path, 3 when nothing listens, 4 when the photo file is
		// missing; success is 0.
		assertEquals(1, post("http://127.0.0.1:18080/nowhere", "Lost", null));
		assertEquals(3, post("http://127.0.0.1:18081/messages", "Nobody listens", null));
		// Deleting after the successful post makes the same File missing for the next call.
		photo.delete();
		assertEquals(4, post(MESSAGES, "Photo gone", photo));
	}

	/** 0 on success, else the task's error code. */
	private static int post(String url, String message, File photo) throws Exception {
		// Same waiting pattern as LoginTest: Outcome stays at -1 until the task calls back.
		Outcome outcome = new Outcome();
		new PostMessageTask(url, message, photo, outcome).execute();
		return outcome.await();
	}

	@Test
	public void messageSectionPostsTextWithAGalleryPictureAndShowsFailures() throws Exception {
		// Registering Gallery under MediaStore.AUTHORITY routes the activity's query for the
		// picked image URI to it.
		Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Position 2 is the message section in config.json; the click makes MainActivity start
		// MessagePostageActivity, whose intent the next line replays.
		shadowOf((ListView) main.findViewById(R.id.section_list)).performItemClick(2);
		MessagePostageActivity screen = Robolectric.buildActivity(MessagePostageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		EditText text = (EditText) screen.findViewById(R.id.message_postage_activity_text_editor);
		View indicator = screen.findViewById(R.id.message_postage_activity_attachment_indicator);
		View send = screen.findViewById(R.id.message_postage_activity_submission_button);
		// Send stays disabled while the text is empty.
		assertFalse(send.isEnabled());

		gallery.path = PICTURE.getAbsolutePath();
		pickPicture(screen);
		text.setText("Hello from the harbour");
		// With text entered, send is enabled, and the indicator shows that a picture is attached.
		assertTrue(send.isEnabled());
		assertEquals(View.VISIBLE, indicator.getVisibility());
		Screens.show(screen, "message");
		send.performClick();
		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), LoginTest.outcome(screen));
		assertTrue(stored(".txt").endsWith("message:\nHello from the harbour\n"));
		assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(storedFile(PICTURE.getName()).toPath()));
		// A successful post clears the text and hides the attachment indicator.
		assertEquals("", text.getText().toString());
		assertEquals(View.GONE, indicator.getVisibility());

		// This path names a file that does not exist, so sending reports the missing picture
		// instead of posting.
		gallery.path = new File(server.content, "gone.png").getPath();
		pickPicture(screen);
		text.setText("Picture lost");
		send.performClick();
		assertEquals(screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification),
				LoginTest.outcome(screen));

		// The server can no longer store messages.
		assertTrue(new File(server.data, "messages").renameTo(new File(server.data, "gone")));
		// The real picture is attached again so the attachment check passes and the failure comes
		// from the server.
		gallery.path = PICTURE.getAbsolutePath();
		pickPicture(screen);
		send.performClick();
		assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), LoginTest.outcome(screen));
	}

	/** Attaches the gallery's picture through the attachment dialog's gallery choice. */
	private static void pickPicture(MessagePostageActivity screen) {
		// The attachment button opens a choice dialog; item 0 is the gallery choice, which starts
		// an ACTION_PICK for result.
		screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Gallery ignores the URI it is queried with, so any id appended to the pick intent's data
		// URI serves.
		Uri picked = Uri.withAppendedPath(pick.getData(), "7");
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** The phone's media store, which gives the gallery's picked picture by file path. */
	public static final class Gallery extends ContentProvider {
		/**
		 * Set by the test before each pick and returned as the DATA column; null until set.
		 */
		String path;

		public boolean onCreate() { return true; }
		/**
		 * Every query, whatever its URI, projection or selection, returns one row holding path in
		 * the DATA column.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		/**
		 * The remaining provider methods are inert.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The one stored file whose name ends so. */
	private File storedFile(String suffix) {
		// Exactly one match is required, so stored(".txt") is only called while a single text
		// message has been stored.
		File[] files = new File(server.data, "messages").listFiles((dir, name) -> name.endsWith(suffix));
		assertEquals(1, files.length);
		return files[0];
	}

	/**
	 * Reads the one matching stored file as UTF-8 text.
	 */
	private String stored(String suffix) throws Exception {
		return new String(Files.readAllBytes(storedFile(suffix).toPath()), "UTF-8");
	}
}
