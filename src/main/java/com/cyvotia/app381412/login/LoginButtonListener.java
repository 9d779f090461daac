/*
 * Starts a login attempt on a click: shows the progress dialog, reads both fields, and runs a
 * LoginTask whose outcome goes to a new LoginOutcomeHandler.
 */
package com.cyvotia.app381412.login;

import android.view.View;

import com.cyvotia.app381412.util.AirplaneModeDetector;

final class LoginButtonListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginButtonListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		LoginOutcomeHandler outcomeHandler = new LoginOutcomeHandler(this);

		this.activity.showDialog(0);

		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();

		LoginTask task = new LoginTask(this.activity.url, username, password,
				outcomeHandler);

		// The client must be replaced before execute, because the task uses it on the worker
		// thread after that call.
		if (this.activity.secure) {
			task.setHttpClient(AirplaneModeDetector.createSecureHttpClient());
		}

		task.execute();
	}
}
