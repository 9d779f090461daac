package com.cyvotia.app381412.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * 
 * This is the activity responsible for deploying user credentials to a
 * specific location on the Web and determining whether the login
 * succeeded or not.
 * 
 * Once the login completes, {@code MainActivity} will be started, and the
 * {@code LoginActivity} will be finished.
 * 
 *
 */
public class LoginActivity extends BaseActivity {
	/** The URL of the resource where the credentials are to be sent. */
	String url;

	/** A flag indicating whether the login resource depends on the HTTPS protocol. */
	boolean secure;

	/** An error code that provides information about the failure. */
	int errorCode;

	/** An {@code EditText} component where the user enters his login. */
	EditText usernameField;

	/** An {@code EditText} component when the user enters his password. */
	EditText passwordField;

	/** A {@code Button} component on whose click the login process begins. */
	Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a fresh start the URL must come from the intent; after recreation it comes from the
		// state written in onSaveInstanceState. A missing or blank URL throws
		// InvalidParameterException, so the activity cannot start without one.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent.hasExtra("com.cyvotia.app381412.UiExtra.URL")) {
				this.url = intent.getStringExtra("com.cyvotia.app381412.UiExtra.URL");
			} else
				throw new InvalidParameterException();
		} else {
			this.url = savedInstanceState.getString("com.cyvotia.app381412.UiExtra.URL");
		}

		if (this.url == null || this.url.trim().length() == 0)
			throw new InvalidParameterException();

		// Read from settings on every creation rather than saved with the instance state.
		this.secure = App.getInstance().getConfigModule().getConfig().isSecureLogin();

		setContentView(R.layout.login_activity);

		this.usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		this.submitButton = (Button) findViewById(R.id.login_activity_submission_button);

		// One watcher serves both fields. It keeps the submit button enabled only while both are
		// non-blank, which the LoginTask constructor requires.
		LoginFieldWatcher textFieldTracker = new LoginFieldWatcher(this);
		this.usernameField.addTextChangedListener(textFieldTracker);
		this.passwordField.addTextChangedListener(textFieldTracker);
		this.submitButton.setOnClickListener(new LoginButtonListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would find no URL and throw in onCreate.
		outState.putString("com.cyvotia.app381412.UiExtra.URL", this.url);
	}

	/**
	 * Id 0 is the progress dialog shown during submission; id 1 is the outcome message chosen from
	 * errorCode.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 0: {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.login_activity_progress_dialog_notification));
			// Not cancellable, so it stays until LoginOutcomeHandler removes it or the activity
			// finishes.
			progress.setCancelable(false);
			progress.setIndeterminate(true);

			break;
		}
		case 1: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);

			String msg = null;

			// errorCode is set by LoginOutcomeHandler before showDialog(1). Codes without a case,
			// including the initial 0, get the general message.
			switch (this.errorCode) {
			case LoginTask.ERROR_INVALID_CREDENTIALS: {
				msg = getString(R.string.login_activity_invalid_credentials_error_notification);
				break;
			}
			case LoginTask.ERROR_SERVER: {
				msg = getString(R.string.login_activity_server_error_notification);
				break;
			}
			case LoginTask.ERROR_SECURE_CONNECTION: {
				msg = getString(R.string.login_activity_secure_connection_error_notification);
				break;
			}
			case LoginTask.ERROR_NETWORK: {
				msg = getString(R.string.login_activity_network_error_notification);
				break;
			}
			default: {
				msg = getString(R.string.login_activity_general_error_notification);
				break;
			}
			}

			builder.setMessage(msg).setNeutralButton(
					getString(R.string.outcome_dialog_single_button_caption),
					new DismissListener(this));

			dialog = builder.create();

			break;
		}
		default: {
			dialog = null;
			break;
		}
		}

		return dialog;
	}
}
