/*
 * Closes the error alert that LoginActivity builds for dialog id 1 when its single neutral button
 * is pressed.
 */
package com.cyvotia.app381412.login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	DismissListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
