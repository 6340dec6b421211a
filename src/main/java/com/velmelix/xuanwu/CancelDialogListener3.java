/*
 * Dialog button handler for the scan-and-score screen; a click only dismisses the dialog, and the
 * activity is kept as a field.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

 class CancelDialogListener3 implements DialogInterface.OnClickListener {
    CancelDialogListener3(ScanScoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    final ScanScoreActivity activity;
}
