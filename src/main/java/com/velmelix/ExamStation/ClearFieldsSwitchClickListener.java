/*
 * Handles a view click by blanking thirteen of the activity's text fields and then starting
 * SwitchDialog with the extra "model" set to "1". It keeps no state of its own beyond the activity
 * it was built with.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.tools.SwitchDialog;

class ClearFieldsSwitchClickListener implements View.OnClickListener {
    /**
     * Activity that owns the cleared text views and serves as the Context for the Intent. It is
     * set once in the constructor.
     */
    final NewMainActivity activity;

    ClearFieldsSwitchClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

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
        Intent intent = new Intent(this.activity, SwitchDialog.class);
        intent.putExtra("model", "1");
        this.activity.startActivity(intent);
    }
}
