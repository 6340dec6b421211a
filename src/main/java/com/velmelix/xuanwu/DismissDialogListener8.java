/*
 * Dismisses the dialog it is attached to; it serves as the cancel button of the back-to-main
 * confirmation.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissDialogListener8 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
