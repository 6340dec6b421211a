/*
 * Click handler that dismisses its dialog; the scan-and-score activity is stored but not otherwise
 * touched.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    DismissListener2(ScanScoreActivity activity) {
        this.activity = activity;
    }

    final ScanScoreActivity activity;
}
