/*
 * Sends the station back to LoginActivity. It writes "0" under scoreOrExamStation, starts login
 * with NEW_TASK and CLEAR_TASK so the old back stack is discarded, and finishes NewMainActivity.
 * apply() saves the preference asynchronously.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.LoginActivity;

class ExitToLoginClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    ExitToLoginClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.userInfoPrefs.edit().putString("scoreOrExamStation", "0").apply();
        activity.startActivity(intent);
        activity.finish();
    }
}
