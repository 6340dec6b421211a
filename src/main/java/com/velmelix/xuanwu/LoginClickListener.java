/*
 * Opens LoginActivity from the preview screen. The preview is not finished, so it stays beneath
 * the login screen.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    LoginClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
