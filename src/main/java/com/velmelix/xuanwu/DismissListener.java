/*
 * Dialog button handler that only dismisses the dialog it was clicked in; its click method never
 * reads the stored activity.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
