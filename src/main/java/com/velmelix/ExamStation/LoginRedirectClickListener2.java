/*
 * Logs out to LoginActivity the same way as ExitToLoginClickListener. It stores "0" for
 * scoreOrExamStation with an asynchronous apply(), clears the task stack through the intent flags,
 * and finishes the current activity.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.LoginActivity;

class LoginRedirectClickListener2 implements View.OnClickListener {
    final NewMainActivity activity;

    LoginRedirectClickListener2(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.userInfoPrefs.edit().putString("scoreOrExamStation", "0").apply();
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
