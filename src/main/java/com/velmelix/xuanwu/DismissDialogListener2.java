/*
 * Dialog button handler for the response activity that dismisses the dialog whose button was
 * pressed, whichever button it was.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener{
    final ResponseActivity activity;

    DismissDialogListener2(ResponseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
