/*
 * Handles a choice in the attachment-source dialog by starting either the gallery picker or the
 * camera for a result. The request code, 1 for gallery and 0 for camera, tells
 * MessagePostageActivity.onActivityResult how to read the outcome.
 */
package com.cyvotia.app381412.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {
	private CharSequence[] items;

	private String galleryLabel;

	private MessagePostageActivity activity;

	AttachmentSourceListener(MessagePostageActivity activity, CharSequence[] items, String galleryLabel) {
		this.activity = activity;
		this.items = items;
		this.galleryLabel = galleryLabel;
	}

	/* Depending on the origin of the attachment, start the gallery picker or the camera for a result. */
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// Items are matched by their label text, so any item other than the gallery label falls
		// through to the camera branch.
		if (items[item].equals(galleryLabel)) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		} else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight to cameraPictureFile, which onActivityResult then takes
			// as the attachment.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPictureFile));
			activity.startActivityForResult(takePictureIntent, 0);
		}
	}
}
