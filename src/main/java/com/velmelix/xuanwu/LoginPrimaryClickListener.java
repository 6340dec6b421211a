/*
 * This click handler for the scan button only calls the activity's startScanner, where all the
 * scanning work happens.
 */
package com.velmelix.xuanwu;

import android.view.View;

/**
 * 扫描按钮点击事件
 */
class LoginPrimaryClickListener implements View.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginPrimaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startScanner();
    }
}
