/*
 * Receives a LoginTask's result on the UI thread: success opens MainActivity and closes the login
 * screen, failure stores the error code and swaps the progress dialog for an error alert.
 */
package com.cyvotia.app381412.login;

import android.content.Intent;

import com.cyvotia.app381412.LoginOutcomeListener;
import com.cyvotia.app381412.activity.MainActivity;

final class LoginOutcomeHandler implements LoginOutcomeListener {
	private LoginButtonListener buttonListener;

	LoginOutcomeHandler(LoginButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	@Override
	public final void onSuccess() {
		Intent intent = new Intent(this.buttonListener.activity, MainActivity.class);
		// Together with overridePendingTransition(0, 0) right after finish, the switch shows no
		// animation.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.buttonListener.activity.startActivity(intent);

		// Finishing removes LoginActivity from the back stack, so Back from MainActivity does not
		// return to the login form.
		this.buttonListener.activity.finish();
		this.buttonListener.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onFailure(int errorCode) {
		// Only a credentials rejection clears the password; other errors keep it for a retry.
		if (errorCode == LoginTask.ERROR_INVALID_CREDENTIALS) {
			this.buttonListener.activity.passwordField.setText("");
		}

		this.buttonListener.activity.errorCode = errorCode;

		this.buttonListener.activity.removeDialog(0);
		// Dropped so onCreateDialog(1) builds the text again for this errorCode.
		this.buttonListener.activity.removeDialog(1);
		this.buttonListener.activity.showDialog(1);
	}
}
