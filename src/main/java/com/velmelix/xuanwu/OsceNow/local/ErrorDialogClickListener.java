/*
 * Handles the dialog's OK button by setting the fragment's showErrorDialog flag back to true. The
 * next network failure can then raise the error dialog again.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final OnlineFragment outer;

    ErrorDialogClickListener(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.showErrorDialog = true;
    }
}
