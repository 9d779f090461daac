/*
 * Enables the submit button while the message text has any non-whitespace character and disables
 * it otherwise; the PostMessageTask constructor throws on a blank message.
 */
package com.cyvotia.app381412.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {
	private MessagePostageActivity activity;

	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String messageText = s.toString();

		// trim() makes whitespace-only text, such as three spaces, count as empty.
		if ((messageText == null) || (messageText.trim().length() == 0)) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
