/*
 * Handles the confirm button of the upload-success dialog. It reads putExtra from the user_info
 * preferences and opens the next screen, ResponseActivity for "0" or "2" and MainActivity for "1",
 * then finishes the scoring activity.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/** 上传成功提示框“确定”：按 putExtra 跳转页面 */
class NavigateToResponseListener implements DialogInterface.OnClickListener {
    final UploadScoreCallback callback;
    NavigateToResponseListener(UploadScoreCallback uploadscorecallback) {
        callback = uploadscorecallback;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        SharedPreferences preferences = callback.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i("ContentValues", (new StringBuilder("addScoreInfo: ")).append(preferences.getString("putExtra", null)).toString());
        // With putExtra missing or unrecognized, no class is set and no screen is started.
        if (preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("0"))
            intent.setClass(callback.activity, ResponseActivity.class);
        else
        if (preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("1"))
            intent.setClass(callback.activity, MainActivity.class);
        else
        if (preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("2"))
            intent.setClass(callback.activity, ResponseActivity.class);
        // getComponent() is non-null only when one of the branches above called setClass.
        if(intent.getComponent() != null)
            callback.activity.startActivity(intent);
        // finish() runs on every path, so the scoring screen closes even when no new screen
        // starts.
        callback.activity.finish();
    }
}
