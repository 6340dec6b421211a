/*
 * Same behavior as ClearFieldsSwitchClickListener: a view click blanks thirteen of the activity's
 * text fields, then starts SwitchDialog with the extra "model" set to "1".
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.tools.SwitchDialog;

class ResetFieldsSwitchClickListener implements View.OnClickListener {
    /**
     * Activity that owns the cleared text views and serves as the Context for the Intent.
     */
    final NewMainActivity activity;

    ResetFieldsSwitchClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored, so every view sharing this listener behaves the same.
     */
    @Override
    public void onClick(View view) {
        this.activity.waitCurriculumText.setText("");
        this.activity.waitUserNameText.setText("");
        this.activity.waitUserName2Text.setText("");
        this.activity.waitStudentNumText.setText("");
        this.activity.waitStudentNum2Text.setText("");
        this.activity.stationExamTimeText.setText("");
        this.activity.waitLastTimeText.setText("");
        this.activity.waitLastTime2Text.setText("");
        this.activity.waitEsNameText.setText("");
        this.activity.nextStuNextStationNameText.setText("");
        this.activity.nowStudentNameText.setText("");
        this.activity.nowStudentNumText.setText("");
        this.activity.roomNameText.setText("");
        // All fields are cleared before the dialog activity is requested.
        Intent intent = new Intent(this.activity, SwitchDialog.class);
        intent.putExtra("model", "1");
        this.activity.startActivity(intent);
    }
}
