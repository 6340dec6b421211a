/*
 * Click handler for a ScanError dialog button that takes no action of its own.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener{
    final ScanError activity;
    AlertOkListener(ScanError activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // 什么也不做
    }
}
