/*
 * Dialog button handler for the dialog that ScoreUploadCallback shows when the server reports that
 * the current candidate's exam has ended. It picks a return screen from the putExtra value in the
 * user_info preferences and starts it if one matched. It then always finishes the scoring activity
 * it reaches through the parent callback.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velmelix.xuanwu.MainActivity;
import com.velmelix.xuanwu.ResponseActivity;
import com.velmelix.xuanwu.ScanScoreActivity;

class ScanNavClickListener implements DialogInterface.OnClickListener {
    final ScoreUploadCallback parent;

    ScanNavClickListener(ScoreUploadCallback par) {
        this.parent = par;
    }

    @Override
    public void onClick(DialogInterface figure1, int figure2) {
        Intent intent = new Intent();
        // These are the same user_info preferences that DeviceIpClickListener writes the device IP
        // to.
        SharedPreferences sharedPreferencesVar = parent.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i("ContentValues", "addScoreInfo: " + sharedPreferencesVar.getString("putExtra", null));
        // "0" returns to scan scoring, "1" to main, "2" to response. Any other value starts no
        // activity and only closes the scoring activity.
        if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("0")) {
            intent.setClass(this.parent.activity, ScanScoreActivity.class);
        } else if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("1")) {
            intent.setClass(this.parent.activity, MainActivity.class);
        } else if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("2")) {
            intent.setClass(this.parent.activity, ResponseActivity.class);
        }
        // An empty Intent has no component, so startActivity is skipped for unmatched or missing
        // values.
        if (intent.getComponent() != null) {
            this.parent.activity.startActivity(intent);
        }
        this.parent.activity.finish();
    }
}
