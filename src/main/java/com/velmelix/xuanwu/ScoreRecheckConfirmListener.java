/*
 * Confirming the full-or-zero-score list opens the signature pad. PublicPara.bflag is cleared
 * first, and the drawn signature goes to RecheckImageCallback, which reaches the activity through
 * this listener's owner.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.tormeza.model.PublicPara;
import com.velmelix.xuanwu.tools.WritePadDialog;

/**
 * 确认满分/零分提示后弹出签名板
 * */
class ScoreRecheckConfirmListener implements DialogInterface.OnClickListener {
    final MissingScoreCheckListener owner;
    ScoreRecheckConfirmListener(MissingScoreCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PublicPara.bflag = false;
        new WritePadDialog(owner.activity, new RecheckImageCallback(this), owner.activity.uiHandler)
                .show();
    }
}
