/*
 * Dialog click handler with an empty body; pressing its button runs no action of its own.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/** 对话框无操作监听器 */
class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    final ScoreActivity activity;
    NoOpDialogListener2(ScoreActivity activity1) {
        activity = activity1;
    }
    public void onClick(DialogInterface dialog, int which) {
    }
}
