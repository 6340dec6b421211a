/*
 * Button handler for the unscored-items warning shown in hide-score mode. Its onClick is empty, so
 * the dialog just closes and the submit stays cancelled.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ScoreWarningAltListener implements DialogInterface.OnClickListener{
    final SubmitClickListener3 submitListener;
    ScoreWarningAltListener(SubmitClickListener3 submitListener){
        this.submitListener = submitListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
