/*
 * Dialog button handler that finishes the scanning activity it was built with, without first
 * dismissing the dialog itself.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener {
    final scanToCompare owner;

    CloseActivityListener(scanToCompare scantocompare) {
        owner = scantocompare;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.finish();
    }
}
