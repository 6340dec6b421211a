/*
 * Dialog button listener whose click does nothing; it keeps the activity reference without using
 * it in the handler.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    /**
     * 为对话框定义点击事件监听器
     */
    final ScanScoreActivity activity;
    NoOpDialogListener(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // 空操作，不进行任何操作
    }
}
