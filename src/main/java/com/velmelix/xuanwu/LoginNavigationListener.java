/*
 * Opens LoginActivity from HandheldscaleActivity when the bound view is tapped, using an explicit
 * intent with no extras or flags.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class LoginNavigationListener implements View.OnClickListener {
    final HandheldscaleActivity activity;

    LoginNavigationListener(HandheldscaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
