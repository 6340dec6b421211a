/*
 * Shows a confirm dialog saying the data was submitted on any message. Its callback,
 * SubmitSuccessCallback, updates preferences and leaves the preview.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;

import com.velmelix.xuanwu.tools.ConfirmDialog;

class SubmitSuccessHandler extends Handler {
    final PreviewActivity activity;

    SubmitSuccessHandler(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.MyDialog, new SubmitSuccessCallback(this), "数据已提交", false);
        dialog.show();
    }
}
