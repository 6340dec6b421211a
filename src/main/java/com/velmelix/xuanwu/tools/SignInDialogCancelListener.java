/*
 * Closes the SignInDialog when clicked by calling dismiss and then cancel on it.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;

class SignInDialogCancelListener implements View.OnClickListener {
    final SignInDialog dialog;



    SignInDialogCancelListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.cancel();
    }
}
