/*
 * This button handler asks the activity to switch to mode 3. What that mode means is decided
 * entirely inside switchMode.
 */
package com.velmelix.xuanwu;

import android.view.View;

/**
 * 切换到模式 3 的按钮事件
 */
class LoginModeThreeClickListener implements View.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginModeThreeClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchMode(3);
    }
}
