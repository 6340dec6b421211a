/*
 * Confirming the dialog shown after a successful full upload for login types 3 and 4 starts a
 * screen chosen from the putExtra value in the user_info preferences, then finishes the scoring
 * activity. Here "0" and "2" both open ResponseActivity, "1" opens MainActivity, and a missing or
 * other value starts nothing.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
* 上传分数成功后按钮事件
* */
class ResultNavigationListener implements DialogInterface.OnClickListener {
    final ScoreUploadCallback callback;

    ResultNavigationListener(ScoreUploadCallback callback) {
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent1 = new Intent();
        SharedPreferences preferences=callback.activity.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        Log.i("ContentValues", "addScoreInfo: "+preferences.getString("putExtra",null));
        if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("0")){
            intent1.setClass(callback.activity,ResponseActivity.class);
        }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("1")){
            intent1.setClass(callback.activity, MainActivity.class);
        }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("2")){
            intent1.setClass(callback.activity,ResponseActivity.class);
        }
        // intent1 has a component only if one of the branches called setClass.
        if (intent1.getComponent() != null) {
            callback.activity.startActivity(intent1);
        }
        // The activity finishes whether or not a screen was started.
        callback.activity.finish();
    }
}
