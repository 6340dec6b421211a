/*
 * Dialog button listener that reaches the activity through the load callback that created it and
 * finishes that activity when pressed.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class FinishDialogListener2 implements DialogInterface.OnClickListener {
    final ScoreSeeLoadCallback owner;

    FinishDialogListener2(ScoreSeeLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.activity.finish();
    }
}
