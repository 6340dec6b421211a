/*
 * Positive-button handler of the dialog that ScoreSubmitCallback shows for exam types 3 and 4
 * after a successful upload. It reads the saved "putExtra" value from the private user_info
 * preferences, starts the screen that value selects, then finishes the scoring activity. The
 * activity is reached through the parent callback's activity field.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

class ResponseNavigateListener implements DialogInterface.OnClickListener {
    final ScoreSubmitCallback parent;

    ResponseNavigateListener(ScoreSubmitCallback parent) {
        this.parent = parent;
    }
    public void onClick(DialogInterface dialog, int which) {

        Intent intent2 = new Intent();
        SharedPreferences user_info = parent.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i(ContentValues.TAG, "addScoreInfo: "+user_info.getString("putExtra",null));
        // "0" and "2" open ResponseActivity, "1" MainActivity; other values leave the Intent with
        // no target class and start nothing.
        if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("0")) {
            intent2.setClass(parent.activity, ResponseActivity.class);
        } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("1")) {
            intent2.setClass(parent.activity, MainActivity.class);
        } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("2")) {
            intent2.setClass(parent.activity, ResponseActivity.class);
        }
        // setClass is what fills in the component, so a null component means no branch matched and
        // no screen is started.
        if (intent2.getComponent() != null) {
            parent.activity.startActivity(intent2);
        }
        // Finish runs in every case, so even with an unset or unknown value the scoring screen
        // closes.
        parent.activity.finish();

    }
}
