/*
 * Cancel button of the return-home dialog built in ReturnHomeClickListener: it closes the dialog
 * and leaves the activity and its scores untouched.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final ReturnHomeClickListener parent;

    DismissClickListener2(ReturnHomeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
