/*
 * Cancel button of the back-home dialog: it only closes the dialog, so the scoring screen stays
 * open.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class BackHomeCancelListener implements DialogInterface.OnClickListener {
    final BackHomeClickListener parent;

    BackHomeCancelListener(BackHomeClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
