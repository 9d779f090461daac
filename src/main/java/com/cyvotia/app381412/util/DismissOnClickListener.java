/*
 * Dialog button listener that dismisses the dialog whichever button was pressed; ErrorDialogs uses
 * it for its OK button.
 */
package com.cyvotia.app381412.util;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    private Marker listener = null;

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
