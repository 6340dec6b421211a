/*
 * This click handler opens the activity's server address dialog through showSetIpDialog.
 */
package com.velmelix.xuanwu;

import android.view.View;

/**
 * 设置服务地址按钮事件
 */
class LoginSecondaryClickListener implements View.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginSecondaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSetIpDialog();
    }
}
