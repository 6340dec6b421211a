/*
 * Shows a looked-up student's details on the main thread. It closes the loading dialog, then
 * processes and displays studentPhoto. It restores the code saved under Exam_Student_Code, copies
 * saved preference values into each label pair, and then locks the code field.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 收到消息后关闭加载框，显示考生照片，把保存的考生编号填回输入框，
 * 然后一次性显示所有基本资料字段。
 */
class StudentInfoHandler extends Handler {
    final SeclectTableActivity activity;

    StudentInfoHandler(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // loadingDialog must be non-null here; the item click and editor listeners create it
        // before starting a lookup.
        activity.loadingDialog.dismiss();
        // The photo shown is whatever the loader last stored in studentPhoto, processed before it
        // is set on the view.
        activity.processPhoto(activity.studentPhoto);
        activity.photoView.setImageBitmap(activity.studentPhoto);
        activity.photoView.setVisibility(View.VISIBLE);
        // Reading the code back from preferences keeps the display on the code that was actually
        // looked up, even if the field changed meanwhile.
        activity.codeEdit.setText(activity.prefs.getString("Exam_Student_Code", ""));
        activity.codeLabel.setVisibility(View.VISIBLE);
        activity.orgLabel.setVisibility(View.VISIBLE);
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
        activity.codeEdit.setFocusable(false);
        activity.codeEdit.setFocusableInTouchMode(false);
    }
}
