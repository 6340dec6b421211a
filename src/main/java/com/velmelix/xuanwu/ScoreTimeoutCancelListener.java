/*
 * Cancel button of the dialog asking whether to score a student whose exam time is over; it only
 * dismisses the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ScoreTimeoutCancelListener implements DialogInterface.OnClickListener {
    final ExamItemClickListener outer;

    ScoreTimeoutCancelListener(ExamItemClickListener listener)
    {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
