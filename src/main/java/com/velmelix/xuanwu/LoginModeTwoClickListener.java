/*
 * This button handler asks the activity to switch to mode 2. Everything else about the mode is
 * left to switchMode.
 */
package com.velmelix.xuanwu;

import android.view.View;

/**
 * 切换到模式 2 的按钮事件
 */
class LoginModeTwoClickListener implements View.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginModeTwoClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchMode(2);
    }
}
