/*
 * Keeps the login button enabled only while both username and password hold at least one
 * non-whitespace character, rechecking after every edit to either field.
 */
package com.cyvotia.app381412.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginFieldWatcher implements TextWatcher {
	private LoginActivity activity;

	LoginFieldWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();

		// Whitespace-only input counts as empty, matching LoginTask's constructor, which throws
		// InvalidParameterException for such values.
		if (username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		} else {
			this.activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
	}
}
