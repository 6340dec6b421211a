/*
 * Negative-button handler for the delete dialog: its click does nothing, so the dialog just closes
 * and no record is deleted.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.DialogInterface;

class CancelDialogListener implements
        android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }

    CancelDialogListener(DeleteItemLongClickListener deleteitemlongclicklistener) {
        owner = deleteitemlongclicklistener;
    }

    final DeleteItemLongClickListener owner;
}
