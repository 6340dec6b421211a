/*
 * Asks before leaving the scores screen: a press builds a dialog warning that the current scoring
 * record will be lost. Confirming finishes the scores activity, and cancelling just closes the
 * dialog.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.AlertDialog;
import android.view.View;

class BackHomeClickListener implements View.OnClickListener {
    final OsceNowScoresActivity activity;

    BackHomeClickListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, 3);
        builder.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。");
        builder.setTitle("确认返回主界面");
        builder.setPositiveButton("确认", new BackHomeConfirmListener(this));
        builder.setNegativeButton("取消", new BackHomeCancelListener(this));
        builder.create().show();
    }
}
