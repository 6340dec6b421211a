/*
 * Closes the offline password dialog and stays on the score screen, reaching the dialog through
 * the shared show listener.
 */
package com.velmelix.xuanwu;

import android.view.View;

class CancelBackClickListener implements View.OnClickListener {
    final BackDialogShowListener dialogListener;

    CancelBackClickListener(BackDialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        dialogListener.dialog.dismiss();
    }
}
