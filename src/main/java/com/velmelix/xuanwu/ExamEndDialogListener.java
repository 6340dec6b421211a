/*
 * After the server reports that the current examinee's exam is over, confirming the dialog picks
 * the next screen from the putExtra value stored in the user_info preferences. It then finishes
 * the scoring activity held by the callback. The activity is finished even when no screen is
 * started.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 考试结束的对话框监听类
 * */
 class ExamEndDialogListener implements DialogInterface.OnClickListener {
    final ScoreUploadCallback callback;

    ExamEndDialogListener(ScoreUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * This runs after the "exam ended" dialog is confirmed. Here "0" goes to ScanScoreActivity,
     * "1" to MainActivity and "2" to ResponseActivity. Any other value starts no screen.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent1 = new Intent();
        SharedPreferences preferences=callback.activity.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        Log.i("ContentValues", "addScoreInfo: "+preferences.getString("putExtra",null));
        // Each branch reads the preference again. A missing value returns null, which fails all
        // three null checks, so intent1 is left with no component.
        if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("0")){
            intent1.setClass(callback.activity,ScanScoreActivity.class);
        }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("1")){
            intent1.setClass(callback.activity, MainActivity.class);
        }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("2")){
            intent1.setClass(callback.activity,ResponseActivity.class);
        }
        // setClass gives the intent a component only in a matching branch, so a null component
        // means nothing matched and startActivity is skipped.
        if (intent1.getComponent() != null) {
            callback.activity.startActivity(intent1);
        }
        // finish runs after startActivity, so the new screen opens while the scoring screen closes
        // behind it.
        callback.activity.finish();
    }
}
