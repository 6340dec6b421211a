/*
 * Dialog button handler that ScoreUploadCallback shows with the server's message after a fully
 * successful upload. It reads putExtra from the user_info preferences and picks a destination
 * activity from it. It starts that activity if one was picked, and then always finishes the
 * scoring activity it reaches through the parent callback.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velmelix.xuanwu.MainActivity;
import com.velmelix.xuanwu.ResponseActivity;

class ResultNavClickListener implements DialogInterface.OnClickListener {
    final ScoreUploadCallback parent;

    ResultNavClickListener(ScoreUploadCallback par) {
        this.parent = par;
    }

    @Override
    public void onClick(DialogInterface figure1, int figure2) {
        Intent intent = new Intent();
        SharedPreferences sharedPreferencesVar = parent.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i("ContentValues", "addScoreInfo: " + sharedPreferencesVar.getString("putExtra", null));
        // Both "0" and "2" lead to ResponseActivity. An unknown or missing value starts no activity
        // and only closes the scoring activity.
        if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("0")) {
            // Unlike ScanNavClickListener, "0" here leads to ResponseActivity and not to
            // ScanScoreActivity.
            intent.setClass(this.parent.activity, ResponseActivity.class);
        } else if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("1")) {
            intent.setClass(this.parent.activity, MainActivity.class);
        } else if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("2")) {
            intent.setClass(this.parent.activity, ResponseActivity.class);
        }
        // The Intent's component stays null when no setClass ran, which is how an unmatched or
        // missing value is detected.
        if (intent.getComponent() != null) {
            this.parent.activity.startActivity(intent);
        }
        // finish() runs in every case and comes after any startActivity, so the next screen is
        // launched before this one closes.
        this.parent.activity.finish();
    }
}
