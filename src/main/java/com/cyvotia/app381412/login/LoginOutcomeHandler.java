package com.cyvotia.app381412.login;

import android.content.Intent;

import com.cyvotia.app381412.LoginOutcomeListener;
import com.cyvotia.app381412.activity.MainActivity;

final class LoginOutcomeHandler implements LoginOutcomeListener {
	private LoginButtonListener activity;

	LoginOutcomeHandler(LoginButtonListener activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		Intent intent = new Intent(this.activity.activity, MainActivity.class);
		// 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. Together with overridePendingTransition(0,
		// 0) right after finish, the switch shows no animation.
		intent.addFlags(65536);
		this.activity.activity.startActivity(intent);

		this.activity.activity.finish();
		this.activity.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onFailure(int errorCode) {
		if (errorCode == LoginTask.ERROR_INVALID_CREDENTIALS) {
			// Clearing the password also disables the submit button through LoginFieldWatcher.
			this.activity.activity.passwordField.setText("");
		}

		this.activity.activity.errorCode = errorCode;

		// The progress dialog cannot be cancelled, so it must be removed before the error dialog
		// appears.
		this.activity.activity.removeDialog(0);
		// Dropped so onCreateDialog(1) builds the text again for this errorCode.
		this.activity.activity.removeDialog(1);
		this.activity.activity.showDialog(1);
	}
}
