/*
 * Handles the server's reply to a score submission and decides what the scoring activity does
 * next. A request error resubmits through the activity. Otherwise, the reply's result and
 * IsScoreAll fields choose one of three outcomes: an exam-ended dialog; a success broadcast
 * followed by a message dialog or navigation; or navigation to a screen picked from the putExtra
 * preference. Both dialogs hand their button to listeners that navigate using this callback's
 * activity.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MainActivity;
import com.velmelix.xuanwu.ResponseActivity;
import com.velmelix.xuanwu.ScanScoreActivity;

class ScoreUploadCallback implements FutureCallback<JsonObject> {
    final OsceNowScoresActivity activity;
    /**
     * The submitted content is passed back unchanged on a retry and is sent as the sendContent
     * extra of the upload broadcast.
     */
    final String content;
    /**
     * Only "1" lets the exam-ended and server-message dialogs appear. Any other value skips them.
     */
    final String scoreFlag;

    ScoreUploadCallback(OsceNowScoresActivity acti, String str, String str2) {
        this.activity = acti;
        this.content = str;
        this.scoreFlag = str2;
    }

    @Override
    public void onCompleted(Exception ex, JsonObject responseJson) {
        AlertDialog.Builder builder;
        if (ex != null) {
            // A failed request submits the same content and flag again through the activity and
            // shows nothing.
            this.activity.submitScore(this.content, this.scoreFlag);
            return;
        }
        Log.i("state123", "" + responseJson);
        String resultCode = responseJson.get("result").getAsString();
        // Full success needs both result "1" and IsScoreAll "1". For example, result "1" with
        // IsScoreAll "0" enters this block, misses the "3" case and leaves through the putExtra
        // navigation below.
        if (resultCode == null || !resultCode.equals("1") || !responseJson.get("IsScoreAll").getAsString().equals("1")) {
            // Result "3" with IsScoreAll "1" shows a dialog saying the current candidate's exam
            // has ended, and ScanNavClickListener handles its button. With any other scoreFlag,
            // nothing happens and the activity stays open.
            if (resultCode != null && resultCode.equals("3") && responseJson.get("IsScoreAll").getAsString().equals("1")) {
                if (this.scoreFlag.equals("1")) {
                    builder = new AlertDialog.Builder(this.activity, 3);
                    builder.setTitle("提示").setMessage("当前考生考试结束").setCancelable(false);
                    builder.setPositiveButton("确定", new ScanNavClickListener(this));
                    builder.show();
                    return;
                }
                return;
            }
            Intent intent = new Intent();
            SharedPreferences sharedPreferencesVar = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            Log.i("ContentValues", "addScoreInfo: " + sharedPreferencesVar.getString("putExtra", null));
            // The saved putExtra value picks the return screen: "0" goes to scan scoring, "1" to
            // main, "2" to response. Any other value starts no activity and only closes this one.
            if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("0")) {
                intent.setClass(this.activity, ScanScoreActivity.class);
            } else if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("1")) {
                intent.setClass(this.activity, MainActivity.class);
            } else if (sharedPreferencesVar.getString("putExtra", null) != null && sharedPreferencesVar.getString("putExtra", null).equals("2")) {
                intent.setClass(this.activity, ResponseActivity.class);
            }
            if (intent.getComponent() != null) {
                this.activity.startActivity(intent);
            }
            this.activity.finish();
            return;
        }
        Intent intent2 = new Intent();
        // On full success, receivers of the com.upload.BroadcastReceiver action get the submitted
        // content.
        intent2.setAction("com.upload.BroadcastReceiver");
        intent2.putExtra("sendContent", this.content);
        this.activity.sendBroadcast(intent2);
        GlobalSetting app = (GlobalSetting) this.activity.getApplication();
        // Login E_Type "3" or "4" shows the server's msg in a dialog whose button
        // ResultNavClickListener handles, but only when scoreFlag is "1". Otherwise the callback
        // returns and the activity stays open.
        if (app.getLoginInfo().E_Type.equals("3") || app.getLoginInfo().E_Type.equals("4")) {
            if (this.scoreFlag.equals("1")) {
                builder = new AlertDialog.Builder(this.activity, 3);
                builder.setTitle("提示").setMessage(responseJson.get("msg").getAsString()).setCancelable(false);
                builder.setPositiveButton("确定", new ResultNavClickListener(this));
                builder.show();
            } else {
                return;
            }
        } else {
            Intent intent3 = new Intent();
            SharedPreferences sharedPreferencesVar2 = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            Log.i("ContentValues", "addScoreInfo: " + sharedPreferencesVar2.getString("putExtra", null));
            // Here "0" leads to ResponseActivity, unlike the failure path above, where it leads to
            // ScanScoreActivity.
            if (sharedPreferencesVar2.getString("putExtra", null) != null && sharedPreferencesVar2.getString("putExtra", null).equals("0")) {
                intent3.setClass(this.activity, ResponseActivity.class);
            } else if (sharedPreferencesVar2.getString("putExtra", null) != null && sharedPreferencesVar2.getString("putExtra", null).equals("1")) {
                intent3.setClass(this.activity, MainActivity.class);
            } else if (sharedPreferencesVar2.getString("putExtra", null) != null && sharedPreferencesVar2.getString("putExtra", null).equals("2")) {
                intent3.setClass(this.activity, ResponseActivity.class);
            }
            if (intent3.getComponent() != null) {
                this.activity.startActivity(intent3);
            }
            this.activity.finish();
        }
    }
}
