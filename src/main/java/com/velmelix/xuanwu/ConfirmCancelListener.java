/*
 * Cancel button of the grading confirmation dialog shown by ExamItemClickListener; it closes the
 * dialog without opening any scoring screen.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * 确认评分取消监听器
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ExamItemClickListener outer;

    ConfirmCancelListener(ExamItemClickListener listener)
    {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
