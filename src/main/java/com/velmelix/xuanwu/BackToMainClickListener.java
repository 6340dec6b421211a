/*
 * The back button opens a confirmation dialog warning that the current scoring record will be
 * lost. Confirming runs BackConfirmListener, which reads this listener's activity and setting;
 * cancelling only dismisses the dialog.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

/**
 * 返回主界面按钮点击监听器
 * */
class BackToMainClickListener implements View.OnClickListener {

    final ScoreForGroupActivity activity;

    final GlobalSetting setting;

    BackToMainClickListener(ScoreForGroupActivity activity,GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity,3);
        dialog.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。");

        dialog.setTitle("确认返回主界面");
        dialog.setPositiveButton("确认", new BackConfirmListener(this));
        dialog.setNegativeButton("取消",
                new DismissDialogListener8());
        dialog.create().show();
    }
}
