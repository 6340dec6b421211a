/*
 * Confirm button of the network error dialog built by ScoreSeeResponseCallback; pressing it
 * finishes the whole ScoreForGroupSeeActivity rather than only closing the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ScoreSeeResponseCallback outer;

    ErrorDialogClickListener(ScoreSeeResponseCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.finish();
    }
}
