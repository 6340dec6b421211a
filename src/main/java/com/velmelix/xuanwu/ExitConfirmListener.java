/*
 * Positive button of the exit prompt; it reaches the activity through the ExitClickListener that
 * built the dialog and logs out.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    /**
     * “是”按钮点击事件
     */
    final ExitClickListener parent;
    ExitConfirmListener(ExitClickListener explosion) {
        this.parent = explosion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.logout();
    }
}
