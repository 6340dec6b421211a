/*
 * Button handler for the unscored-items warning in normal mode. It does nothing beyond the
 * dialog's own dismissal, so the user stays on the score list.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ScoreWarningListener implements DialogInterface.OnClickListener{
    final SubmitClickListener3 submitListener;
    ScoreWarningListener(SubmitClickListener3 submitListener){
        this.submitListener = submitListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
