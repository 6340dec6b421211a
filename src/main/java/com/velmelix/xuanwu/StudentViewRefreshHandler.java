/*
 * Reveals the student section from stored values without touching the photo bitmap or the loading
 * dialog. Each label pair gets its text from preferences, the code label copies the code field,
 * and then the field is locked.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 刷新学生资料区域：显示照片视图和所有基本资料字段，但不重新设置照片。
 */
class StudentViewRefreshHandler extends Handler {
    final SeclectTableActivity activity;

    StudentViewRefreshHandler(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // photoView keeps whatever image it already holds; this only makes it visible.
        activity.photoView.setVisibility(View.VISIBLE);
        activity.codeLabel.setVisibility(View.VISIBLE);
        activity.orgLabel.setVisibility(View.VISIBLE);
        // The field is read as it is now, so it must already hold the student's code.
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
        // Both focus flags are cleared so neither key nor touch input can bring focus back to the
        // field.
        activity.codeEdit.setFocusable(false);
        activity.codeEdit.setFocusableInTouchMode(false);
    }
}
