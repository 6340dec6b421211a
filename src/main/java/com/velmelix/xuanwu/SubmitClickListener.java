/*
 * Submits the preview only after signing. While signed is false it shows a confirm dialog asking
 * for a digital signature first. Otherwise it shows a non-cancelable loading dialog and runs the
 * activity's submit task one second later on a new Timer thread.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.ConfirmDialog;
import com.velmelix.xuanwu.tools.LoadingDialog;

import java.util.Timer;

class SubmitClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    SubmitClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.signed) {
            final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.MyDialog, new SubmitConfirmCallback(this), "请进行数字签名在提交", false);
            dialog.show();
        } else {
            // The dialog is stored on the activity because NetworkErrorHandler dismisses it from
            // there.
            activity.loadingDialog = new LoadingDialog(activity, "正在提交");
            activity.loadingDialog.setTitle("稍等片刻");
            activity.loadingDialog.setMessage("正在加载，请稍候");
            activity.loadingDialog.setIndeterminate(false);
            activity.loadingDialog.setCancelable(false);
            activity.loadingDialog.show();
            Timer timer = new Timer();
            timer.schedule(activity.submitTask, 1000L);
        }
    }
}
