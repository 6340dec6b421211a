package com.velmelix.xuanwu;

import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

/**
 * Chooses the sign-in path from the launch intent, remote info and login state. Every path needs a
 * network and a non-empty exam code.
 */
class SignInClickListener implements View.OnClickListener {
	final ScanError activity;
	final GlobalSetting setting;
    SignInClickListener(ScanError activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }
    public void onClick(View view) {
        if (DeviceUtils.isNetworkConnected(activity)) {
            // A "signIn" extra selects direct sign-in. Without it, the code is submitted or used
            // to log in.
            String stuId = activity.getIntent().getStringExtra(
                    "signIn");
            if (stuId == null) {
                // Local path. With an exam id, the code is submitted. Without one, it is used to
                // log in instead.
                if (activity.remoteInfo == null) {
                    if (setting
                            .getLoginInfo().E_ID != null) {
                        if (activity.codeInput.getText().toString()
                                .equals("")) {
                            activity.showHint("请输入考试码");
                        } else {
                            // Submitting needs the static mark sheet loaded; until then only a
                            // wait message is shown. pendingResult is cleared before each
                            // submission.
                            if (ScanError.markSheet != null) {
                                activity.userId = activity.codeInput.getText().toString();
                                setting.currentUserId = activity.userId;
                                activity.pendingResult = null;
                                activity.submitCode();
                            } else {
                                Toast.makeText(activity,
                                        "正在下载评分表请稍后",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } else {
                        // 如果输入框为空
                        if (activity.codeInput.getText().toString()
                                .equals("")) {
                            activity.showHint("请输入考试码");
                        } else {
                            activity.loginWithCode();
                        }
                    }
                } else {
                    // Remote path. It makes the same checks as the local one but submits through
                    // submitRemoteCode.
                    if (activity.codeInput.getText().toString()
                            .equals("")) {
                        activity.showHint("请输入考试码");
                    } else {
                        if (ScanError.markSheet != null) {
                            activity.userId = activity.codeInput.getText().toString();
                            setting.currentUserId = activity.userId;
                            activity.pendingResult = null;
                            activity.submitRemoteCode();
                        } else {
                            Toast.makeText(activity, "正在下载评分表请稍后",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                if (activity.codeInput.getText().toString()
                        .equals("")) {
                    activity.showHint("请输入考试码");
                } else {

                    // 存在stuId情况
                    if (activity.canSignIn) {
                    	activity.signIn();
                    }
                }
            }
        } else {
            DeviceUtils.showMessage(
                    "请检查网络是否连接", activity);
        }
    }

    

}
