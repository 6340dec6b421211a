/*
 * Does the same work as ClearFieldsSwitchClickListener, but for a dialog button. A press clears
 * thirteen of the activity's text fields, then starts SwitchDialog with "model" set to "1".
 */
package com.velmelix.ExamStation;

import android.content.DialogInterface;
import android.content.Intent;

import com.velmelix.xuanwu.tools.SwitchDialog;

class ClearFieldsSwitchDialogListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;

    ClearFieldsSwitchDialogListener(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Neither the dialog nor which is read, so every button this listener is attached to has the
     * same effect.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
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
        // The fields are cleared first, and only then is the dialog activity requested, with
        // "model" "1" as its only extra.
        Intent intent = new Intent(this.activity, SwitchDialog.class);
        intent.putExtra("model", "1");
        this.activity.startActivity(intent);
    }
}
