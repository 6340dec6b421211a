/*
 * Dialog button handler whose click does nothing beyond the dialog's own handling of the press.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final OsceNowScoresActivity activity;

    NoOpClickListener2(OsceNowScoresActivity acti) {
        this.activity = acti;
    }

    @Override
    public void onClick(DialogInterface figure1, int figure2) {
    }
}
