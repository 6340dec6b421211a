/*
 * Handles the positive button of the exam-finished dialog shown by ExamStationInfoCallback. It
 * sets finishDialogEnabled again, so a later response with IsFinish "1" can show the dialog once
 * more.
 */
package com.velmelix.ExamStation;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ExamStationInfoCallback callback;

    DialogConfirmListener(ExamStationInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.finishDialogEnabled = true;
    }
}
