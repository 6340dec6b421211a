/*
 * Click listener that closes the sign-in screen by calling finish on the activity it was built
 * with.
 */
package com.velmelix.ExamStation;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
    final SignInActivity activity;

    FinishClickListener(SignInActivity signInActivity)
    {
        activity = signInActivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
