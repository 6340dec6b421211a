/*
 * Handles the cancel button of the delete confirmation dialog by doing nothing, so the dialog
 * simply closes.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final LocalItemLongClickListener parent;
    CancelClickListener(LocalItemLongClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
