/*
 * Click handler for the return-home control that shows a confirmation dialog warning that the
 * current scoring record will be lost. Confirm goes to ReturnHomeConfirmListener, which chooses
 * between finishing and recalling the student; cancel only closes the dialog.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

class ReturnHomeClickListener implements View.OnClickListener {
    final ScoreForGroupNewActivity activity;
    final GlobalSetting setting;

    ReturnHomeClickListener(ScoreForGroupNewActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。");
        builder.setTitle("确认返回主界面");
        builder.setPositiveButton("确认", new ReturnHomeConfirmListener(this));
        builder.setNegativeButton("取消",new DismissClickListener2(this));
        builder.create().show();
    }
}
