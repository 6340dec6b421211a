/*
 * Dialog button handler that dismisses the dialog and then finishes the scanning activity, closing
 * both in that order.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
    final scanToCompare owner;

    DismissFinishListener(scanToCompare scantocompare) {
        owner = scantocompare;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        owner.finish();
    }
}
