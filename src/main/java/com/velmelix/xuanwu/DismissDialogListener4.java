/*
 * Dialog button handler for the scan-and-score screen whose click only dismisses the dialog it
 * belongs to.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

 class DismissDialogListener4 implements DialogInterface.OnClickListener {
    DismissDialogListener4(ScanScoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    final ScanScoreActivity activity;
}
