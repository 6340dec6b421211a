/*
 * Confirm button of the back-home dialog: reaches the scores activity through the click listener
 * that built the dialog and finishes it.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class BackHomeConfirmListener implements DialogInterface.OnClickListener {
    final BackHomeClickListener parent;

    BackHomeConfirmListener(BackHomeClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.finish();
    }
}
