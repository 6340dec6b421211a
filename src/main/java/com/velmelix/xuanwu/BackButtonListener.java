/*
 * Handles the back button on the score screen by choosing one of three exits. In offline mode it
 * shows a password dialog, and BackDialogShowListener attaches that dialog's button handlers once
 * it is shown. With neither an item list nor a user id it finishes the activity at once. Otherwise
 * it asks for confirmation and passes the choice to ConfirmBackDialogListener or
 * DismissDialogListener6, which reach the activity through this listener.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class BackButtonListener implements View.OnClickListener {
    final ScoreActivity activity;

    BackButtonListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final GlobalSetting myApp = (GlobalSetting) activity
                .getApplication();
        final EditText et = new EditText(activity);
        if (myApp.offlineMode) {
            // The buttons get null listeners here only so the builder creates them. Their real
            // click handlers are set after show, so a wrong entry does not close the dialog by
            // itself.
            final AlertDialog passwordDialog = new AlertDialog.Builder(
                    activity, AlertDialog.THEME_HOLO_LIGHT)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null).setMessage("请输入“0000”返回")// 提示内容
                    .setTitle("确认返回主界面").setView(et)// 提示标题
                    .create();
            passwordDialog.setOnShowListener(new BackDialogShowListener(this,
                    passwordDialog, et));
            passwordDialog.show();
        } else {

            // When both are null there is no scoring record that could be lost, so no confirmation
            // is asked.
            if (myApp.itemList == null && activity.userId == null) {
                activity.finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。");
                builder.setTitle("确认返回主界面");
                builder.setPositiveButton("确认", new ConfirmBackDialogListener(
                        this, myApp));
                builder.setNegativeButton("取消", new DismissDialogListener6(this));
                builder.create().show();
            }
        }
    }

}
