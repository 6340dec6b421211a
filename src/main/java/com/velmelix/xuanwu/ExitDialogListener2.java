/*
 * Dialog button handler that finishes the scoring activity it was given, whichever button index
 * was pressed.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/** 对话框“确定”：结束打分Activity */
class ExitDialogListener2 implements DialogInterface.OnClickListener {
    final ScoreActivity activity;
    ExitDialogListener2(ScoreActivity activity1) {
        activity = activity1;
    }
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
