/*
 * Button handler that only closes the dialog it belongs to and changes no activity state.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class DialogCloseListener implements android.content.DialogInterface.OnClickListener {
    final OsceNowScanActivity activity;

    DialogCloseListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
