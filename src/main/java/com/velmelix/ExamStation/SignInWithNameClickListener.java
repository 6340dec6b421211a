/*
 * Opens SignInActivity like SignInClickListener, but only for a named next student. It returns
 * unless examUserInfo is present with a non-empty NextTrueName, then passes the room label,
 * NextStuUID and ExamId.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.R;

class SignInWithNameClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    SignInWithNameClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.examUserInfo == null || this.activity.examUserInfo.NextTrueName == null || this.activity.examUserInfo.NextTrueName.equals("")) {
            return;
        }
        Intent intent = new Intent(this.activity, SignInActivity.class);
        // Comparing constant states against the camera drawable tells a captured photo from the
        // placeholder; only a captured photo sends photoPathBackup as imgPath.
        if (this.activity.photoView2.getDrawable().getCurrent().getConstantState() != this.activity.getResources().getDrawable(R.drawable.camera).getConstantState()) {
            intent.putExtra("imgPath", this.activity.photoPathBackup);
        }
        intent.putExtra("roomName", this.activity.waitEsName2Text.getText().toString());
        intent.putExtra("UID", this.activity.examUserInfo.NextStuUID);
        intent.putExtra("EID", NewMainActivity.examStationInfo.ExamId);
        this.activity.startActivity(intent);
    }
}
