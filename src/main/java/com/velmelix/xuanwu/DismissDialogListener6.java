/*
 * Negative-button handler of the confirm-back dialog; it only dismisses the dialog and keeps the
 * score screen open.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissDialogListener6 implements DialogInterface.OnClickListener {
    final BackButtonListener backListener;

    DismissDialogListener6(BackButtonListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
