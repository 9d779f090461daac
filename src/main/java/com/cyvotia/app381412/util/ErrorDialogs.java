/*
 * Shows a modal error alert with the given message, an error icon and an OK button that only
 * closes it.
 */
package com.cyvotia.app381412.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.error.ErrorReporter;

public final class ErrorDialogs {
    public static final void showErrorDialog(Context context, CharSequence msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so the back key and outside taps do not close it; only OK does.
            builder.setMessage(msg)
            .setTitle("Error")
                    .setIcon(R.drawable.error)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DismissOnClickListener());
            builder.create().show();
        } catch (Exception e) {
            // Any exception from building or showing the dialog is reported rather than thrown to
            // the caller.
            ErrorReporter.report(e);
        }
    }
}
