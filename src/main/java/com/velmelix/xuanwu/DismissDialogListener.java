/*
 * When a dialog button is pressed, this closes only the activity's waiting dialog and leaves the
 * clicked dialog to its own handling.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * <b>弹出框按钮事件监听</b>
 * 点击后关闭当前等待框
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    DismissDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The waiting dialog may not have been created yet, so a null reference is skipped.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
