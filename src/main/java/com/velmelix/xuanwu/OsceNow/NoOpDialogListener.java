/*
 * Dialog button listener that does nothing, leaving only the dialog's own dismissal.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
    }
}
