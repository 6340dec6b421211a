/*
 * Cancel button of the dialog asking whether to score a student whose exam has not started; it
 * only dismisses the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * 未开始评分取消监听器
 */
class NotStartedCancelListener implements DialogInterface.OnClickListener {
    final ExamItemClickListener outer;

    NotStartedCancelListener(ExamItemClickListener listener)
    {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
