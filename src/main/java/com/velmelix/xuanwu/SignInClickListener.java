/*
 * Validates the exam code entered in ScanError and picks one of four submissions. It signs in to a
 * room when the intent carries "signIn", binds remotely when virtualUserId is set, runs a state
 * check when the login info has an E_ID, and otherwise runs a plain id check. Every branch first
 * alerts on an empty input. With no network, the click only shows a toast.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

class SignInClickListener implements View.OnClickListener {
	final ScanError activity;
	final GlobalSetting setting;
    SignInClickListener(ScanError activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }
    public void onClick(View view) {
        if (DeviceUtils.isNetworkAvailable(activity)) {
            // The "signIn" extra is only tested against null to choose the sign-in path.
            String stuId = activity.getIntent().getStringExtra(
                    "signIn");
            if (stuId == null) {
                if (activity.virtualUserId == null) {
                    // E_ID selects the local path. Without it, the code goes to checkStudentId,
                    // which has no mark-sheet requirement.
                    if (setting
                            .getLoginInfo().E_ID != null) {
                        if (activity.idInput.getText().toString()
                                .equals("")) {
                            activity.showAlert("请输入考试码");
                        } else {
                            // Submitting needs the static mark sheet loaded; until then only a
                            // wait message is shown. examStartTime is cleared before each
                            // submission.
                            if (ScanError.currentSheet != null) {
                                // currentTag takes the entered code here, before any reply
                                // arrives. The bind callbacks set it again to studentId on their
                                // success codes.
                                activity.studentId = activity.idInput.getText().toString();
                                setting.currentTag = activity.studentId;
                                activity.examStartTime = null;
                                activity.checkStudentState();
                            } else {
                                Toast.makeText(activity,
                                        "正在下载评分表请稍后",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } else {
                        // 如果输入框为空
                        if (activity.idInput.getText().toString()
                                .equals("")) {
                            activity.showAlert("请输入考试码");
                        } else {
                            activity.checkStudentId();
                        }
                    }
                } else {
                    // Remote path. It makes the same checks as the local one but submits through
                    // bindVirtualStudent.
                    if (activity.idInput.getText().toString()
                            .equals("")) {
                        activity.showAlert("请输入考试码");
                    } else {
                        if (ScanError.currentSheet != null) {
                            activity.studentId = activity.idInput.getText().toString();
                            setting.currentTag = activity.studentId;
                            activity.examStartTime = null;
                            activity.bindVirtualStudent();
                        } else {
                            Toast.makeText(activity, "正在下载评分表请稍后",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                if (activity.idInput.getText().toString()
                        .equals("")) {
                    activity.showAlert("请输入考试码");
                } else {

                    // 存在stuId情况
                    if (activity.checkId) {
                    	activity.signInRoom();
                    }
                }
            }
        } else {
            // Every submission needs the network, so no input check runs without it.
            DeviceUtils.showToast(
                    "请检查网络是否连接", activity);
        }
    }

    

}
