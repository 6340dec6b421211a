/*
 * Dialog button handler that only finishes the scoring activity it holds, whichever button or
 * dialog triggers it.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class FinishClickListener2 implements DialogInterface.OnClickListener {
    final OsceNowScoresActivity activity;

    FinishClickListener2(OsceNowScoresActivity acti) {
        this.activity = acti;
    }

    @Override
    public void onClick(DialogInterface figure1, int figure2) {
        this.activity.finish();
    }
}
