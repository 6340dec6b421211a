/*
 * Dialog button handler that dismisses its dialog on click; the scan-and-score activity is held
 * but unused.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    ExitDialogListener(ScanScoreActivity activity) {
        this.activity = activity;
    }

    final ScanScoreActivity activity;
}
