/*
 * Click handler that opens the scan-error screen in sign-in mode with the current EID, expecting a
 * result under request code 2.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.ScanError;

class ScanErrorClickListener implements View.OnClickListener{
    final SignInActivity activity;

    ScanErrorClickListener(SignInActivity signInActivity)
    {
        activity = signInActivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, ScanError.class);
        intent.putExtra("signIn", "signIn");
        // The EID extra must be present; a missing one throws NullPointerException at toString.
        intent.putExtra("EID", activity.getIntent().getStringExtra("EID").toString());
        activity.startActivityForResult(intent, 2);
    }
}
