/*
 * Opens the attachment-source dialog, id 2 in MessagePostageActivity.onCreateDialog, when the
 * attachment button is tapped.
 */
package com.cyvotia.app381412.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	private MessagePostageActivity activity;

	AttachmentClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Ask for the attachment source.
		activity.showDialog(2);
	}
}
