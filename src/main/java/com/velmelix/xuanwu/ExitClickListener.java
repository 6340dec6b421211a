/*
 * Guards logout. With no unscored students it logs out at once; otherwise it asks first and lets
 * ExitConfirmListener or ExitCancelListener decide.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    /**
     * 退出登录限制监听器
     */
    final ScanScoreActivity activity;
    ExitClickListener(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 如果未评分考生数量为0，直接退出登录
        if (activity.unscoredCount == 0) {
            activity.logout();
        } else {
            // 否则弹出提示对话框，询问用户是否确定退出
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
            // The count is read at click time, so 4 unscored puts 4 in the message; a later change
            // does not update a dialog already shown.
            builder.setMessage("当前还有" + activity.unscoredCount + "名考生未评分，确定要退出吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("是", new ExitConfirmListener(this));
            builder.setNegativeButton("否", new ExitCancelListener(this));
            AlertDialog alerter = builder.create();
            alerter.show();
        }
    }
}
