/*
 * Closes an outcome notification dialog when its single neutral button is pressed, leaving the
 * activity's state unchanged.
 */
package com.cyvotia.app381412.messagepostage;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	private MessagePostageActivity activity;
	DialogDismissListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
