/*
 * Handles the confirm button of the dialog shown when the current student's exam has ended. The
 * next screen comes from the putExtra preference in user_info: ScanScoreActivity for "0",
 * MainActivity for "1" and ResponseActivity for "2". The scoring activity is then finished. It
 * differs from NavigateToResponseListener only in the target for "0".
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/** 考生考试结束提示框“确定”：按 putExtra 跳转页面 */
class NavigateToScanListener implements DialogInterface.OnClickListener {
    final UploadScoreCallback callback;
    NavigateToScanListener(UploadScoreCallback uploadscorecallback) {
        callback = uploadscorecallback;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        SharedPreferences preferences = callback.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i("ContentValues", (new StringBuilder("addScoreInfo: ")).append(preferences.getString("putExtra", null)).toString());
        // With putExtra missing or unrecognized, no class is set and no screen is started.
        if (preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("0"))
            intent.setClass(callback.activity, ScanScoreActivity.class);
        else
        if (preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("1"))
            intent.setClass(callback.activity, MainActivity.class);
        else
        if (preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("2"))
            intent.setClass(callback.activity, ResponseActivity.class);
        // getComponent() is set only when a branch above matched, so only then is a screen
        // started.
        if(intent.getComponent() != null)
            callback.activity.startActivity(intent);
        // The scoring activity closes on every path, including when no screen starts.
        callback.activity.finish();
    }
}
