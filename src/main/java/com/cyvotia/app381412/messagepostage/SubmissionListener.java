package com.cyvotia.app381412.messagepostage;

import android.view.View;

import com.cyvotia.app381412.LoginOutcomeListener;

final class SubmissionListener implements LoginOutcomeListener {
	private SubmitClickListener owner;

	SubmissionListener(SubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess() {
		// The progress dialog goes before the outcome dialog is shown.
		owner.activity.removeDialog(3);
		owner.activity.showDialog(4);

		// After a successful submission, clear the input form.
		owner.activity.messageEditor.setText("");
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(int errorCode) {
		// Must be set before showDialog(5), because the dialog text is chosen from it.
		owner.activity.errorCode = errorCode;
		owner.activity.removeDialog(3);
		// Dropped so onCreateDialog(5) builds the text again for this errorCode.
		owner.activity.removeDialog(5);
		owner.activity.showDialog(5);
	}
}
