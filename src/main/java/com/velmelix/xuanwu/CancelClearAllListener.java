/*
 * Negative button of the clear-all confirmation: it dismisses the dialog and leaves the score
 * records and the database untouched.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CancelClearAllListener implements android.content.DialogInterface.OnClickListener {
    final ClearAllListener owner;

    CancelClearAllListener(ClearAllListener clearalllistener) {
        owner = clearalllistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
