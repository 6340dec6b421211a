/*
 * On click, builds an IpConfigDialog from the activity and its window's decor view, registers a
 * listener that tells the activity when the popup closes, then shows the dialog.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.IpConfigDialog;

class LoginPopupClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginPopupClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IpConfigDialog ipConfigDialog = new IpConfigDialog(activity, activity, activity.getWindow().getDecorView());
        ipConfigDialog.setOnDismissListener(new LoginPopupDismissListener(LoginPopupClickListener.this));
        ipConfigDialog.show();
    }
}
