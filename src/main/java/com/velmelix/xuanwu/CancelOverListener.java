/*
 * Dialog button handler for ScanError that only dismisses the dialog. It starts no scoring and
 * changes no state.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CancelOverListener implements DialogInterface.OnClickListener {
    final ScanError activity;

    CancelOverListener(ScanError activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
