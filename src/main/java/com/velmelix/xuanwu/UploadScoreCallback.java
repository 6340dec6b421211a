/*
 * Handles the server's reply to a score upload. A network failure hands content and editState back
 * to the activity's submitFinish. Otherwise result and IsScoreAll pick the path. Result "1" with
 * IsScoreAll "1" broadcasts content, records status and score on the itemList entry whose U_ID
 * equals currentTag, then shows a dialog or navigates. Result "3" with IsScoreAll "1" may show an
 * exam-ended dialog, and anything else navigates by the putExtra preference.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.HashMap;
import java.util.Iterator;

/** 上传打分结果后处理服务器返回，更新考生状态并跳转页面 */
class UploadScoreCallback implements FutureCallback<JsonObject> {

    final ScoreActivity activity;
    /**
     * Upload content, rebroadcast on success and returned to submitFinish on failure.
     */
    final String content;
    /**
     * Only "1" lets either dialog appear; other values skip the dialog and leave the activity
     * open.
     */
    final String editState;

    UploadScoreCallback(ScoreActivity activity1, String content1, String s)
    {
        activity = activity1;
        content = content1;
        editState = s;
    }

    public void onCompleted(Exception ex, JsonObject result)
    {
        if(ex != null)
        {
            activity.submitFinish(content, editState);
        } else
        {
            Log.i("state123", (new StringBuilder()).append("").append(result).toString());
            // result must be present; IsScoreAll is read only after result matches, since &&
            // short-circuits. Example: result "1" with IsScoreAll "0" fails both tests and falls
            // to the last branch, which navigates and finishes.
            String state = result.get("result").getAsString();
            if(state != null && state.equals("1") && result.get("IsScoreAll").getAsString().equals("1"))
            {
                Intent nextIntent2 = new Intent();
                nextIntent2.setAction("com.upload.BroadcastReceiver");
                nextIntent2.putExtra("sendContent", content);
                // Uses the same broadcast action as StudentFinishBroadcastRunnable, carrying the
                // uploaded content.
                activity.sendBroadcast(nextIntent2);
                GlobalSetting myApp3 = (GlobalSetting)activity.getApplication();
                String sUid;
                String sName;
                for(Iterator studentIterator2 = myApp3.itemList.iterator(); studentIterator2.hasNext();)
                {
                    HashMap student2 = (HashMap)studentIterator2.next();
                    sUid = (String)student2.get("U_ID");
                    sName = (String)student2.get("itemName");
                    Log.i("zzz111", (new StringBuilder("myApp.gStudentId:")).append(myApp3.currentTag).append("-----sUid").append(sUid).toString());
                    // Only the first entry whose U_ID equals currentTag is updated; the loop
                    // breaks after that match.
                    if(!sUid.equals(myApp3.currentTag))
                        continue;
                    // itemZhuangtai gets a fixed status text, and itemFenshu gets the formatted
                    // total from calculateScore(1).
                    student2.put("itemZhuangtai", "\u5DF2\u8003");
                    String finalScoreStr1 = activity.decimalFormat.format(activity.calculateScore(1));
                    student2.put("itemFenshu", finalScoreStr1);
                    student2.put("itemFenshu", finalScoreStr1);
                    Log.i("zzz123", (new StringBuilder("sUid ")).append(sUid).append("--itemZhuangtai").append(student2.get("itemZhuangtai")).append("--name").append(sName).toString());
                    break;
                }

                // Finds the first entry whose U_ID equals currentTag again and writes a freshly
                // computed total to itemFenshu.
                Iterator studentIterator3 = myApp3.itemList.iterator();
                do
                {
                    if(!studentIterator3.hasNext())
                        break;
                    HashMap student3 = (HashMap)studentIterator3.next();
                    if(student3.get("U_ID").equals(myApp3.currentTag))
                    {
                        String finalScoreStr2 = activity.decimalFormat.format(activity.calculateScore(1));
                        student3.put("itemFenshu", finalScoreStr2);
                        break;
                    }
                } while(true);
                // For E_Type "3" or "4" the activity stays open and, when editState is "1", shows
                // the server msg in a non-cancelable dialog whose confirm button navigates; E_Type
                // must be non-null here.
                if(myApp3.getLoginInfo().E_Type.equals("3") || myApp3.getLoginInfo().E_Type.equals("4"))
                {
                    if(editState.equals("1"))
                    {
                        android.app.AlertDialog.Builder UploadFinishDialogBuilder = new android.app.AlertDialog.Builder(activity, 3);
                        UploadFinishDialogBuilder.setTitle("\u63D0\u793A").setMessage(result.get("msg").getAsString()).setCancelable(false);
                        UploadFinishDialogBuilder.setPositiveButton("\u786E\u5B9A", new NavigateToResponseListener(this));
                        UploadFinishDialogBuilder.show();
                    }
                } else
                {
                    // Any other E_Type also sets SE_Status "3" on the matching entry, then
                    // navigates directly without a dialog.
                    Iterator studentIterator4 = myApp3.itemList.iterator();
                    do
                    {
                        if(!studentIterator4.hasNext())
                            break;
                        HashMap student4 = (HashMap)studentIterator4.next();
                        if(student4.get("U_ID").equals(myApp3.currentTag))
                        {
                            String finalScoreStr4 = activity.decimalFormat.format(activity.calculateScore(1));
                            student4.put("itemFenshu", finalScoreStr4);
                            student4.put("SE_Status", "3");
                            break;
                        }
                    } while(true);
                    Intent nextIntent3 = new Intent();
                    SharedPreferences preferences1 = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    Log.i("ContentValues", (new StringBuilder("addScoreInfo: ")).append(preferences1.getString("putExtra", null)).toString());
                    // putExtra picks the next screen: "0" and "2" go to ResponseActivity, "1" goes
                    // to MainActivity. A null or other value starts no screen.
                    if(preferences1.getString("putExtra", null) != null && preferences1.getString("putExtra", null).equals("0"))
                        nextIntent3.setClass(activity, ResponseActivity.class);
                    else
                    if(preferences1.getString("putExtra", null) != null && preferences1.getString("putExtra", null).equals("1"))
                        nextIntent3.setClass(activity, MainActivity.class);
                    else
                    if(preferences1.getString("putExtra", null) != null && preferences1.getString("putExtra", null).equals("2"))
                        nextIntent3.setClass(activity, ResponseActivity.class);
                    if(nextIntent3.getComponent() != null)
                        activity.startActivity(nextIntent3);
                    // finish() runs whether or not a screen was started, and return ends the
                    // callback.
                    activity.finish();
                    return;
                }
            } else
            if(state != null && state.equals("3") && result.get("IsScoreAll").getAsString().equals("1"))
            {
                // With editState other than "1" nothing happens here, and the activity stays open.
                if(editState.equals("1"))
                {
                    android.app.AlertDialog.Builder UploadFinishDialogBuilder2 = new android.app.AlertDialog.Builder(activity, 3);
                    UploadFinishDialogBuilder2.setTitle("\u63D0\u793A").setMessage("\u5F53\u524D\u8003\u751F\u8003\u8BD5\u7ED3\u675F").setCancelable(false);
                    UploadFinishDialogBuilder2.setPositiveButton("\u786E\u5B9A", new NavigateToScanListener(this));
                    UploadFinishDialogBuilder2.show();
                }
            } else
            {
                Intent nextIntent = new Intent();
                SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                Log.i("ContentValues", (new StringBuilder("addScoreInfo: ")).append(preferences.getString("putExtra", null)).toString());
                // Here "0" goes to ScanScoreActivity, while on the success path "0" goes to
                // ResponseActivity.
                if(preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("0"))
                    nextIntent.setClass(activity, ScanScoreActivity.class);
                else
                if(preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("1"))
                    nextIntent.setClass(activity, MainActivity.class);
                else
                if(preferences.getString("putExtra", null) != null && preferences.getString("putExtra", null).equals("2"))
                    nextIntent.setClass(activity, ResponseActivity.class);
                if(nextIntent.getComponent() != null)
                    activity.startActivity(nextIntent);
                // Finishes on every fallback path, even when putExtra starts no screen.
                activity.finish();
                return;
            }
        }
    }
}
