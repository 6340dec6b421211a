/*
 * Negative button of the single-record delete confirmation: it only dismisses the dialog, so the
 * selected record stays in the list and in the database.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteRecordListener owner;

    CancelDeleteListener(DeleteRecordListener deleterecordlistener) {
        owner = deleterecordlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
