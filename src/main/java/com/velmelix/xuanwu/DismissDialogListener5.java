/*
 * Dialog button listener whose only action is to dismiss the dialog it was clicked in; the
 * activity is kept but not read.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissDialogListener5 implements DialogInterface.OnClickListener {

    final ScanScoreActivity activity;
    DismissDialogListener5(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // 取消操作
        arg0.dismiss();
    }
}
