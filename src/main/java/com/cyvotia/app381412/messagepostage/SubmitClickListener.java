/*
 * Starts a submission by showing the progress dialog, building a PostMessageTask from the
 * activity's current text, URL and attachment, and running it, with SubmissionListener reporting
 * the outcome back.
 */
package com.cyvotia.app381412.messagepostage;

import android.view.View;

import com.cyvotia.app381412.LoginOutcomeListener;
import com.cyvotia.app381412.util.AirplaneModeDetector;

final class SubmitClickListener implements View.OnClickListener {
	final MessagePostageActivity activity;

	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LoginOutcomeListener submissionListener = new SubmissionListener(this);

		activity.showDialog(3);

		String message = activity.messageEditor.getText().toString();
		PostMessageTask postMessageTask = new PostMessageTask(activity.postUrl, message, activity.attachmentFile, submissionListener);
		// The secure client has to be set before execute(), because the task reads httpClient on
		// its background thread.
		if (activity.secureSubmission) {
			postMessageTask.setHttpClient(AirplaneModeDetector.createSecureHttpClient());
		}

		postMessageTask.execute();
	}

}
