/*
 * Drives LoginTask and the login screen against a local HTTP server that the TestServer rule
 * supplies. loginTaskOutcomes runs the task directly with an Outcome listener and reads back 0 or
 * an error code. The screen test edits the loaded AppConfig through reflection so that
 * loginRequired is set, lets SplashActivity route to LoginActivity, and then tries a wrong
 * password, a stopped server and a restarted server in that order. Each dialog result is read
 * through the static outcome(Activity) helper, which MessagePostTest also calls.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.activity.SplashActivity;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.login.LoginActivity;
import com.cyvotia.app381412.login.LoginTask;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The login gate against the stand-in server: LoginTask's outcomes, and the screen the splash
 * opens when the configuration requires login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
	/**
	 * The login endpoint on port 18080, the port the other working URLs here also use; the
	 * network-failure case swaps in 18081.
	 */
	private static final String LOGIN = "http://127.0.0.1:18080/login";
	@Rule
	public final TestServer server = new TestServer();

	@Test
	public void loginTaskOutcomes() throws Exception {
		// Startup is prepared on the App singleton before any task is built.
		App.getInstance().createStartup(RuntimeEnvironment.getApplication());
		// "demo" with "demo123" is accepted; dropping the last character of the password gives the
		// invalid-credentials code.
		assertEquals(0, outcome(LOGIN, "demo", "demo123"));
		assertEquals(LoginTask.ERROR_INVALID_CREDENTIALS, outcome(LOGIN, "demo", "demo12"));
		// A 200 page that is not JSON, then a 404.
		assertEquals(LoginTask.ERROR_SERVER, outcome("http://127.0.0.1:18080/content/about.html", "demo", "demo123"));
		assertEquals(LoginTask.ERROR_SERVER, outcome("http://127.0.0.1:18080/nowhere", "demo", "demo123"));
		// Nothing listens on this port.
		assertEquals(LoginTask.ERROR_NETWORK, outcome("http://127.0.0.1:18081/login", "demo", "demo123"));
	}

	/** 0 on success, else the task's error code. */
	private static int outcome(String url, String username, String password) throws Exception {
		// Outcome starts at -1, so await keeps polling until the task has called onSuccess or
		// onFailure after execute.
		Outcome outcome = new Outcome();
		new LoginTask(url, username, password, outcome).execute();
		return outcome.await();
	}

	@Test
	public void splashOpensLoginWhichRejectsAWrongPasswordAndAdmitsTheUser() throws Exception {
		// The configuration, set up as the splash would, now requires login.
		App.getInstance().createStartup(RuntimeEnvironment.getApplication());
		// initialize loads the config; the private json field of that same config object is then
		// edited in place, so the splash built next reads loginRequired as true.
		App.getInstance().getConfigModule().initialize(RuntimeEnvironment.getApplication());
		Field json = AppConfig.class.getDeclaredField("json");
		json.setAccessible(true);
		((JSONObject) json.get(App.getInstance().getConfigModule().getConfig())).put("loginRequired", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts its next screen later, so the test polls for a recorded start; peek
		// leaves the intent queued for the get on the next line.
		TestServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// The login screen is built from the exact intent the splash sent, extras included.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		EditText username = (EditText) login.findViewById(R.id.login_activity_username_field);
		EditText password = (EditText) login.findViewById(R.id.login_activity_password_field);
		Button submit = (Button) login.findViewById(R.id.login_activity_submission_button);
		username.setText("demo");
		// With only the username filled, submit stays disabled; it enables once the password is
		// non-empty too.
		assertFalse(submit.isEnabled());
		password.setText("demo12");
		assertTrue(submit.isEnabled());
		Screens.show(login, "login");
		submit.performClick();
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome(login));
		// A rejected login clears the password field, which disables submit again.
		assertEquals("", password.getText().toString());
		assertFalse(submit.isEnabled());

		// With the server stopped, the same request now yields the network-error message rather
		// than the invalid-credentials one.
		server.stop();
		password.setText("demo123");
		submit.performClick();
		assertEquals(login.getString(R.string.login_activity_network_error_notification), outcome(login));

		// The password still holds "demo123", so a plain click after restarting succeeds, starts
		// MainActivity and finishes the login screen.
		server.start();
		submit.performClick();
		TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	/** Waits for the outcome dialog, closes it with its button and returns its message. */
	static String outcome(Activity activity) throws Exception {
		// The ProgressDialog shown while the task runs is also an AlertDialog, so the wait is for
		// a latest dialog that is not one and is showing.
		TestServer.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		System.out.println("== dialog on " + activity.getClass().getSimpleName() + ": " + message);
		// Closing by the neutral button lets the activity act on the outcome before the test's
		// next step.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		return message;
	}
}
