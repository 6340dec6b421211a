/*
 * Dialog button handler that simply dismisses its dialog; the activity reference it keeps is not
 * used by onClick.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissListenerB implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissListenerB(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
