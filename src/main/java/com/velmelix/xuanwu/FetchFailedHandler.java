/*
 * Runs on the handler's thread when a fetch fails. It closes any loading dialog, then shows a
 * confirm dialog with the failure text whose callback sends the user back to the login page.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;

import com.velmelix.xuanwu.tools.ConfirmDialog;

/**
 * 数据获取失败时关闭加载框并弹出错误提示。确认后由 [LoginRedirectCallback] 把用户送回登录页。
 */
class FetchFailedHandler extends Handler {
    final SeclectTableActivity activity;

    FetchFailedHandler(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The null check lets this run even when no loading dialog was ever created.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        ConfirmDialog cd_2 = new ConfirmDialog(activity,
                R.style.MyDialog,new LoginRedirectCallback(this),
                "数据获取失败", false);
        cd_2.show();
    }
}
