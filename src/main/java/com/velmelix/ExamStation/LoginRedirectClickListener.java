/*
 * Click handler that stores "0" for scoreOrExamStation, then opens the login screen in a new task
 * with the old task cleared, so Back cannot return to the exam list.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.LoginActivity;

class LoginRedirectClickListener implements View.OnClickListener
{
    final ListExamActivity activity;

    LoginRedirectClickListener(ListExamActivity listExamActivity)
    {
        activity = listExamActivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        // apply writes to disk asynchronously, but the in-memory value is visible at once to the
        // next screen.
        activity.userPrefs.edit().putString("scoreOrExamStation", "0").apply();
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        activity.startActivity(intent);
        activity.finish();
    }
}
