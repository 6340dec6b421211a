/*
 * This timer job clears the static login lock and allows retries again when it fires. It runs on
 * the Timer's thread and writes the static fields directly.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

/**
 * 重置登录标识
 * @see LoginActivity#loginLocked
 * @see LoginActivity#canRetry
 */
class LoginFlagResetTask extends TimerTask {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginFlagResetTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 解除登录锁定
        LoginActivity.loginLocked = false;
        // 允许登录重试
        LoginActivity.canRetry = true;
    }
}
