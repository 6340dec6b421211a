/*
 * Positive-button handler of the "current examinee's exam ended" dialog, which ScoreSubmitCallback
 * shows when the server returns result "3" with IsScoreAll "1". It reads the saved putExtra value
 * from user_info, starts the screen that value maps to, and then finishes the scoring activity.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

class ScanNavigateListener implements DialogInterface.OnClickListener {
    final ScoreSubmitCallback parent;

    ScanNavigateListener(ScoreSubmitCallback parent) {
        this.parent = parent;
    }
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent();
        SharedPreferences user_info = parent.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i(ContentValues.TAG, "addScoreInfo: "+user_info.getString("putExtra",null));
        // "0" opens ScanScoreActivity, "1" MainActivity, "2" ResponseActivity; other values start
        // no screen.
        if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("0")) {
            intent.setClass(parent.activity, ScanScoreActivity.class);
        } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("1")) {
            intent.setClass(parent.activity, MainActivity.class);
        } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("2")) {
            intent.setClass(parent.activity, ResponseActivity.class);
        }
        // An unset or unknown value leaves the component null, so only finish runs.
        if (intent.getComponent() != null) {
            parent.activity.startActivity(intent);
        }

        // Called after startActivity, so the scoring screen is not left behind the new one.
        parent.activity.finish();

    }
}
