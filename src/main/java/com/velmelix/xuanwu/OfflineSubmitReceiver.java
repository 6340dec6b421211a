/*
 * Updates the login screen's offline-submission tip from broadcasts: an undone extra shows the
 * tip, and a completed extra shows a confirmation message and hides it. The two checks are
 * independent, so one intent carrying both shows the tip and then hides it. Changes apply only
 * while isActivityRunning reports the login activity as running.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class OfflineSubmitReceiver extends MyBroadcastReceiver {
    final LoginActivity activity;

    OfflineSubmitReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String completed = intent.getStringExtra("completed");
        String undone = intent.getStringExtra("undone");
        if (undone != null && undone.equals("undone")) {//判断有没有未完成的离线提交
            if (activity.isActivityRunning(activity, "com.velmelix.xuanwu.LoginActivity")) {
                activity.offlineTipView.setVisibility(View.VISIBLE);//显示离线提示
                Log.i("undone:", "undone");
            }
        }
        if (completed != null && completed.equals("completed")) {//判断有没有完成的离线提交
            if (activity.isActivityRunning(activity, "com.velmelix.xuanwu.LoginActivity")) {
                Log.i("completed:", "completed");
                activity.showMessage("离线成绩已经提交完毕。");
                activity.offlineTipView.setVisibility(View.GONE);//隐藏离线提示
            }
        }
    }
}
