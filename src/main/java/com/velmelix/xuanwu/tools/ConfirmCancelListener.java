/*
 * Click handler for a ConfirmDialog's cancel button; it cancels the dialog without running the
 * dialog's callback.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
final ConfirmDialog dialog;

    ConfirmCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

@Override
public void onClick(View v) {

        dialog.cancel();


        }
        }
