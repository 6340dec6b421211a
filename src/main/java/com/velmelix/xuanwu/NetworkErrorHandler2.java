/*
 * Main-thread reaction to a network failure: closes the loading dialog, then offers a confirm
 * dialog whose callback retries by reloading the activity's data.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;

import com.velmelix.xuanwu.tools.ConfirmDialog;

/**
 * 关闭加载框并显示"网络连接错误"对话框，确认后重新加载数据。
 */
class NetworkErrorHandler2 extends Handler {
    final SeclectTableActivity activity;

    NetworkErrorHandler2(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // There is no null check here, so loadingDialog must already exist when this message
        // arrives.
        activity.loadingDialog.dismiss();
        ConfirmDialog cd = new ConfirmDialog(activity,
                R.style.MyDialog,new NetworkErrorCallback2(this),
                "网络连接错误",false);
        cd.show();
    }
}
