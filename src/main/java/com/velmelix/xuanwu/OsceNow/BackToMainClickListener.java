/*
 * Asks for confirmation before leaving the scores screen. A click builds a two-button dialog
 * warning that the current scoring record will be lost if the user returns to the main screen.
 * Confirming is handled by ExitConfirmClick and cancelling by DismissDialogClick.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.AlertDialog;
import android.view.View;

class BackToMainClickListener implements View.OnClickListener {
    final OsceNowScoresActivity activity;

    BackToMainClickListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, 3);
        builder.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。");
        builder.setTitle("确认返回主界面");
        builder.setPositiveButton("确认", new ExitConfirmClick(this));
        builder.setNegativeButton("取消", new DismissDialogClick(this));
        builder.create().show();
    }
}
