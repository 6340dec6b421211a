/*
 * OK button of the notice shown under timePlan "0" when a student's start time has not arrived; it
 * only dismisses the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class NotYetTimeOkListener implements DialogInterface.OnClickListener {
    final ExamItemClickListener outer;

    NotYetTimeOkListener(ExamItemClickListener listener)
    {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
