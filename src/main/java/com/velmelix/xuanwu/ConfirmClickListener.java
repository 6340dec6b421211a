/*
 * Handles the confirm button of the score check dialog: the listed scores are accepted as they are
 * and the signature pad opens at once.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.WritePadDialog;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ScoreCheckClickListener outer;

    ConfirmClickListener(ScoreCheckClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before every WritePadDialog these listeners show, and the pad's
        // bitmap comes back through ConfirmImageCallback.
        com.tormeza.model.PublicPara.bflag = false;
        new WritePadDialog(outer.activity,new ConfirmImageCallback(this),
                outer.activity.mainHandler).show();
    }
}
