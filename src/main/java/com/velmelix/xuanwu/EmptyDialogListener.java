/*
 * Dialog button listener with an empty click handler, for buttons that need no action beyond the
 * dialog's own handling.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final ScanScoreActivity activity;
    EmptyDialogListener(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // 空实现
    }
}
