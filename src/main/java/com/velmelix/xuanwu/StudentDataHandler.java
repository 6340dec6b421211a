/*
 * Main-thread handler that fills the student section after a lookup. It closes the loading dialog,
 * refreshes data, then processes and shows the photo. It picks a student code, copies saved
 * preference values into each label pair, and finally locks the code field. Unlike
 * StudentInfoHandler, it takes the code from studentCodes instead of Exam_Student_Code.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 刷新学生信息视图的消息处理器。
 * 关闭加载框并刷新数据，显示照片，按 studenttruenum 从编号列表取出考生编号（没有则取第一个），
 * 然后一次性显示所有基本资料字段。
 */
class StudentDataHandler extends Handler {
    final SeclectTableActivity activity;

    StudentDataHandler(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.refreshData();
        activity.processPhoto(activity.studentPhoto);
        activity.photoView.setImageBitmap(activity.studentPhoto);
        activity.photoView.setVisibility(View.VISIBLE);
        // Without studenttruenum the first code is used, so studentCodes must not be empty.
        if (!activity.prefs.contains("studenttruenum")) {
            activity.codeEdit.setText(activity.studentCodes.get(0).toString());
        } else {
            // The stored value is a list index: "2" selects studentCodes.get(2), the third code. A
            // non-numeric value throws here, and so does an index outside the list.
            int index = Integer.parseInt(activity.prefs.getString("studenttruenum", ""));
            activity.codeEdit.setText(activity.studentCodes.get(index).toString());
        }
        activity.codeLabel.setVisibility(View.VISIBLE);
        activity.orgLabel.setVisibility(View.VISIBLE);
        // The code label copies the field, so this has to run after the field is set above.
        activity.codeText.setText(activity.codeEdit.getText().toString());
        activity.orgText.setText(activity.prefs.getString("O_Name", ""));
        activity.studentCodeLabel.setVisibility(View.VISIBLE);
        activity.trueNameLabel.setVisibility(View.VISIBLE);
        activity.studentCodeText.setText(activity.prefs.getString("U_StudentCode", ""));
        activity.trueNameText.setText(activity.prefs.getString("U_TrueName", ""));
        activity.examLabel.setVisibility(View.VISIBLE);
        activity.esNameLabel.setVisibility(View.VISIBLE);
        activity.examText.setText(activity.prefs.getString("examname", ""));
        activity.esNameText.setText(activity.prefs.getString("ES_NAME", ""));
        activity.roomLabel.setVisibility(View.VISIBLE);
        activity.roomText.setText(activity.prefs.getString("Room_Name", ""));
        // Clearing both focus flags stops the keyboard from returning to the field once the data
        // is shown.
        activity.codeEdit.setFocusable(false);
        activity.codeEdit.setFocusableInTouchMode(false);
    }
}
