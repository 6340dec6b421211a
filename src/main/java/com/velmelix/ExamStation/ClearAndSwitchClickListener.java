/*
 * Blanks every station and student label on NewMainActivity, then opens SwitchDialog with the
 * extra "model" set to "1". The labels are cleared before the dialog starts, so the previous
 * exam's details are gone when the activity shows again.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.tools.SwitchDialog;

class ClearAndSwitchClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    ClearAndSwitchClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only these text views are reset; examUserInfo, currentExamId, the chronometers and the
        // layouts keep their state.
        activity.waitCurriculumText.setText("");
        activity.waitUserNameText.setText("");
        activity.waitUserName2Text.setText("");
        activity.waitStudentNumText.setText("");
        activity.waitStudentNum2Text.setText("");
        activity.stationExamTimeText.setText("");
        activity.waitLastTimeText.setText("");
        activity.waitLastTime2Text.setText("");
        activity.waitEsNameText.setText("");
        activity.nextStuNextStationNameText.setText("");
        activity.nowStudentNameText.setText("");
        activity.nowStudentNumText.setText("");
        activity.roomNameText.setText("");
        Intent intent = new Intent(activity, SwitchDialog.class);
        intent.putExtra("model", "1");
        activity.startActivity(intent);
    }
}
