/*
 * Click handler that stores "0" under scoreOrExamStation in the user preferences, opens the login
 * screen and finishes the exam list. Unlike the redirect variant, it sets no intent flags.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.LoginActivity;

class LoginClickListener implements View.OnClickListener{
    final ListExamActivity activity;

    LoginClickListener(ListExamActivity listExamActivity)
    {
        activity = listExamActivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.userPrefs.edit().putString("scoreOrExamStation", "0").apply();
        activity.startActivity(intent);
        activity.finish();
    }
}
