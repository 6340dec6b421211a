/*
 * Opens SignInActivity for the next student whenever examUserInfo is loaded. It passes the room
 * label text, NextStuUID and the current ExamId, so the static examStationInfo must already be
 * set. imgPath is added only when photoView2 no longer shows the camera placeholder, which is
 * detected by comparing drawable constant states.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.R;

class SignInClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    SignInClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.examUserInfo != null) {
            Intent intent = new Intent(this.activity, SignInActivity.class);
            if (this.activity.photoView2.getDrawable().getCurrent().getConstantState() != this.activity.getResources().getDrawable(R.drawable.camera).getConstantState()) {
                intent.putExtra("imgPath", this.activity.photoPathBackup);
            }
            intent.putExtra("roomName", this.activity.waitEsName2Text.getText().toString());
            intent.putExtra("UID", this.activity.examUserInfo.NextStuUID);
            intent.putExtra("EID", NewMainActivity.examStationInfo.ExamId);
            this.activity.startActivity(intent);
        }
    }
}
