/*
 * Handles the sign-in server reply. It closes the progress dialog, then shows either the student's
 * details, the server's error message or a network warning.
 */
package com.velmelix.ExamStation;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class SignInCallback implements FutureCallback<JsonObject>
{
    final SignInActivity activity;

    SignInCallback(SignInActivity signInActivity)
    {
        activity = signInActivity;
    }

    public void onCompleted(Exception e, JsonObject jsonObject){
        // Dismissed first, so the dialog closes on every outcome, including errors.
        activity.progressDialog.dismiss();
        if (e != null)
            Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
        else if (jsonObject.get("result").getAsString().equals("1")){
            // The photo path is shown only when the intent's UID equals currentUid and an imgPath
            // extra was passed; otherwise an empty path is used.
            if ((activity.getIntent().getStringExtra("UID").toString().equals(activity.currentUid)) && (activity.getIntent().getStringExtra("imgPath") != null))
                activity.showSignInResult(jsonObject.get("U_TrueName").getAsString(), jsonObject.get("U_Name").getAsString(), jsonObject.get("Sign_Time").getAsString(), activity.getIntent().getStringExtra("imgPath").toString());
            else
                activity.showSignInResult(jsonObject.get("U_TrueName").getAsString(), jsonObject.get("U_Name").getAsString(), jsonObject.get("Sign_Time").getAsString(), "");
        }else if (jsonObject.get("result").getAsString().equals("-1"))
            activity.showSignInError(jsonObject.get("msg").getAsString());
    }
}
