/*
 * Negative-button handler for the long-press delete prompt. It only closes the dialog and leaves
 * the student list as it was.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final ScanItemLongClickListener2 owner;

    CancelDialogListener(ScanItemLongClickListener2 onItemLongClick) {
        owner = onItemLongClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
