/*
 * Dialog button handler tied to the scan-and-score activity; a click dismisses the dialog and does
 * nothing else.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

 class CloseDialogListener2 implements DialogInterface.OnClickListener {
    CloseDialogListener2(ScanScoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    final ScanScoreActivity activity;
}
