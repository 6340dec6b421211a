/*
 * Handles the back button of ScoreForGroupNewActivity by asking for confirmation first, because
 * leaving discards the current scoring record; ConfirmBackListener finishes the activity and
 * CancelDismissListener2 only closes the dialog.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ScoreForGroupNewActivity activity;

    BackClickListener2(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。"); //设置内容
        builder.setTitle("确认返回主界面"); //设置标题
        builder.setPositiveButton("确认",new ConfirmBackListener(this));
        builder.setNegativeButton("取消",new CancelDismissListener2(this));
        builder.create().show(); //创建对话框
    }
}
