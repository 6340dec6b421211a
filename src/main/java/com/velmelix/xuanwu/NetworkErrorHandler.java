/*
 * Handles any message it receives by first hiding the loading dialog that SubmitClickListener
 * stored on the activity. It then shows a confirm dialog with a network connection error text. The
 * loading dialog must already be set when a message arrives.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;

import com.velmelix.xuanwu.tools.ConfirmDialog;

class NetworkErrorHandler extends Handler {
    final PreviewActivity activity;

    NetworkErrorHandler(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        //隐藏Loading页面
        activity.loadingDialog.dismiss();
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.MyDialog, new NetworkErrorDialogCallback(this), "网络连接错误", false);
        dialog.show();
    }
}
