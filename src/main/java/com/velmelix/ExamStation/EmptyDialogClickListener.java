/*
 * Dialog button listener whose press does nothing. It stores the activity but never reads it.
 */
package com.velmelix.ExamStation;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;

    EmptyDialogClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
