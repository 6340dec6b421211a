/*
 * Dismisses the full-or-zero-score warning without submitting, which leaves the scores open for
 * adjustment.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * 取消满分/零分提示，关闭对话框
 * */
class CancelDismissListener implements DialogInterface.OnClickListener {
    final MissingScoreCheckListener owner;

    CancelDismissListener(MissingScoreCheckListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
