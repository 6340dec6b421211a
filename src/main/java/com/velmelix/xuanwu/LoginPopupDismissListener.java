/*
 * When the dialog it is registered on closes, it reaches the login activity through the owning
 * click listener and calls onPopupDismissed.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class LoginPopupDismissListener implements DialogInterface.OnDismissListener {
    final LoginPopupClickListener owner;

    LoginPopupDismissListener(LoginPopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.onPopupDismissed();
    }
}
