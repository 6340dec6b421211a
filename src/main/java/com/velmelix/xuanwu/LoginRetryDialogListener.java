/*
 * This dialog button handler starts another login attempt through the activity's retryLogin and
 * dismisses nothing itself.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * <b>重试弹出框按钮事件</b>
 * 触发重试登录
 */
class LoginRetryDialogListener implements DialogInterface.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginRetryDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.retryLogin();
    }
}
