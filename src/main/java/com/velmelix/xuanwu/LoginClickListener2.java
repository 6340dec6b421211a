/*
 * Button handler that leaves this screen for the login page; calling finish after startActivity
 * removes this screen from the back stack, so pressing Back on the login page does not return
 * here.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

/**
 * 点击后带上 `login=login` 标识跳转回 LoginActivity，并关闭当前页面。
 */
class LoginClickListener2 implements View.OnClickListener {
    final SeclectTableActivity activity;

    LoginClickListener2(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("login", "login");
        activity.startActivity(intent);
        activity.finish();
    }
}
