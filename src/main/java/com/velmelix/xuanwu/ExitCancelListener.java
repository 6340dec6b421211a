/*
 * Negative button of the exit prompt built by ExitClickListener; it only closes the dialog, so the
 * user stays logged in.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    /**
     * “否”按钮点击事件
     */
    final ExitClickListener parent;
    ExitCancelListener(ExitClickListener explosion) {
        this.parent = explosion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
