/*
 * A click flips the stored "loginOther" preference between "true" and "false" and shows the
 * matching checked or unchecked image.
 */
package com.velmelix.xuanwu;

import android.view.View;

/**
 * 登录设置单击选择事件
 */
class LoginOtherToggleListener implements View.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginOtherToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the key was never stored, a click does nothing. Any stored value other than "true"
        // counts as off and is switched on.
        if (activity.loginPrefs.contains("loginOther")) {
            String loginOther = activity.loginPrefs.getString("loginOther", null);
            if (loginOther.equals("true")) {
                // 设置按钮所显示的背景图
                activity.loginOtherCheck.setBackgroundResource(R.drawable.unchecked);
                // 存入状态
                activity.loginPrefs.edit().putString("loginOther", "false").commit();
            } else {
                activity.loginOtherCheck.setBackgroundResource(R.drawable.checked);
                // commit writes synchronously, so the new state is saved before the click handler
                // returns.
                activity.loginPrefs.edit().putString("loginOther", "true").commit();
            }
        }
    }
}
