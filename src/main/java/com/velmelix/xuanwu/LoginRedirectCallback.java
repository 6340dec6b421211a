/*
 * Confirm-dialog callback for fetch failures. It ignores its result and, like the login button,
 * starts LoginActivity with the login extra, then closes the screen that owned the failed fetch.
 */
package com.velmelix.xuanwu;

import android.content.Intent;

import com.velmelix.xuanwu.tools.Callback;

class LoginRedirectCallback implements Callback{
    final FetchFailedHandler owner;

    LoginRedirectCallback(FetchFailedHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object cbResult) {
        Intent intent = new Intent();
        intent.setClass(owner.activity, LoginActivity.class);
        intent.putExtra("login", "login");
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
