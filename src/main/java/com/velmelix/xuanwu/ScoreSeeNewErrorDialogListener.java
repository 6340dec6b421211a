/*
 * Error dialog button handler that finishes the multi-student score activity, reached through the
 * load callback that showed the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ScoreSeeNewErrorDialogListener implements DialogInterface.OnClickListener {
    final ScoreSeeNewLoadCallback owner;

    ScoreSeeNewErrorDialogListener(ScoreSeeNewLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Finish
        owner.activity.finish();
    }
}
