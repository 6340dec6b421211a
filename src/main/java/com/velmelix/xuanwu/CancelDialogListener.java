/*
 * Closes the dialog whose button was pressed, then the activity's waiting dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * <b>弹框取消事件监听</b>
 * 关闭当前弹框以及等待框
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    CancelDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This assumes the activity's waiting dialog already exists, because this listener does
        // not check it for null.
        activity.dialog.dismiss();
    }
}
