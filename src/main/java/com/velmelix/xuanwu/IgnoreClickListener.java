/*
 * Dialog button handler with an empty body, so pressing the button only lets the dialog's standard
 * dismissal happen.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    final scanToCompare owner;

    IgnoreClickListener(scanToCompare scantocompare) {
        owner = scantocompare;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
