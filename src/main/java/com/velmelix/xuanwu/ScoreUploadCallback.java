/*
 * Handles the server reply to a score upload. A failed request hands the uploaded content back to
 * the activity's submitStudentFinish; otherwise the reply's result and IsScoreAll fields pick one
 * of three paths. result "1" with IsScoreAll "1" broadcasts the content, marks the current student
 * 已考 with its formatted total in the shared itemList, and then either shows a message dialog or
 * navigates at once, depending on login type. result "3" with IsScoreAll "1" shows an exam-ended
 * dialog, and any other reply navigates by the stored putExtra value. Each path that navigates
 * finishes the activity after any startActivity.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 处理评分上传结果的回调。
 */

class ScoreUploadCallback implements FutureCallback<JsonObject> {
    final ScoreForGroupActivity activity;

    /**
     * The uploaded payload: it is broadcast on success and passed back to submitStudentFinish on
     * failure.
     */
    final String content;
    /**
     * Formats calcTotalScore(1) into the itemFenshu string; the pattern comes from whoever builds
     * this callback.
     */
    final DecimalFormat scoreFormat;

    ScoreUploadCallback(ScoreForGroupActivity activity,String content, DecimalFormat scoreFormat){
        this.activity=activity;
        this.content = content;
        this.scoreFormat = scoreFormat;
    }

    @Override
    public void onCompleted(Exception exception, JsonObject result) {
        // The toast is shown before the exception check, so when result is null it displays the
        // text "null".
        Toast.makeText(activity.app,result+"",Toast.LENGTH_LONG).show();
        if (exception != null) {
            activity.submitStudentFinish(content);
        } else {
            Log.i("state123",result+"");
            // A reply without a result member makes get return null, and getAsString then throws.
            // IsScoreAll is read only when result is "1" or "3", because && short-circuits.
            String res=result.get("result").getAsString();
            if (res!=null&& res.equals("1")&& result.get("IsScoreAll").getAsString().equals("1")){

                // 将上传内容广播给接收器
                Intent intent = new Intent();
                // The action name and the sendContent extra key form the contract with any
                // receiver registered for this action.
                intent.setAction("com.upload.BroadcastReceiver");
                intent.putExtra("sendContent", content);
                activity.sendBroadcast(intent);

                // itemList lives on the application object, so the status change stays visible
                // after this activity finishes.
                GlobalSetting myApp = (GlobalSetting) activity.getApplication();
                Iterator<HashMap<String, Object>> it = myApp.itemList.iterator();
                HashMap<String, Object> temp = null;
                while (it.hasNext()) {
                    temp = it.next();
                    String sUid = (String) temp.get("U_ID");
                    String name = (String) temp.get("itemName");
                    Log.i("zzz111","myApp.gStudentId:"+myApp.currentTag+"-----sUid"+sUid);
                    // currentTag is compared with each entry's U_ID, so sUid must not be null. The
                    // break means only the first matching entry is updated.
                    if (sUid.equals(myApp.currentTag)) {
                        temp.put("itemZhuangtai", "已考");
                        String scoreStr = scoreFormat.format(activity.calcTotalScore(1));
                        temp.put("itemFenshu", scoreStr);
                        temp.put("itemFenshu", scoreStr);
                        Log.i("zzz123","sUid "+sUid+"--itemZhuangtai"+temp.get("itemZhuangtai")+"--name"+name);
                        break;
                    }
                }
                Iterator<HashMap<String, Object>> it_tt = myApp.itemList.iterator();
                while (it_tt.hasNext()) {
                    temp = it_tt.next();
                    if (temp.get("U_ID").equals(myApp.currentTag)) {
                        temp.put("itemFenshu", scoreFormat.format(activity.calcTotalScore(1)));
                        break;
                    }
                }
                // E_Type "3" or "4" waits for the grader to confirm the server's msg before
                // ResultNavigationListener navigates. setCancelable(false) stops the back key from
                // skipping the dialog. Other types update SE_Status and navigate at once.
                if (myApp.getLoginInfo().E_Type.equals("3")||myApp.getLoginInfo().E_Type.equals("4")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity,3) ;
                    builder.setTitle("提示").setMessage(result.get("msg").getAsString()).setCancelable(false);
                    builder.setPositiveButton("确定", new ResultNavigationListener(this));
                    builder.show();
                }else{
                    Iterator<HashMap<String, Object>> it_tmp = myApp.itemList.iterator();
                    while (it_tmp.hasNext()) {
                        temp = it_tmp.next();
                        if (temp.get("U_ID").equals(myApp.currentTag)) {
                            temp.put("itemFenshu", scoreFormat.format(activity.calcTotalScore(1)));
                            // SE_Status "3" is written only on this branch, not for E_Type 3 or 4.
                            temp.put("SE_Status", "3");
                            break;
                        }
                    }
                    Intent intent1 = new Intent();
                    SharedPreferences preferences=activity.getSharedPreferences("user_info",Context.MODE_PRIVATE);
                    Log.i("ContentValues", "addScoreInfo: "+preferences.getString("putExtra",null));
                    // With putExtra "0" or "2" the app goes to ResponseActivity, and with "1" to
                    // MainActivity. If the value is missing or anything else, no screen is
                    // started.
                    if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("0")){
                        intent1.setClass(activity,ResponseActivity.class);
                    }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("1")){
                        intent1.setClass(activity, MainActivity.class);
                    }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("2")){
                        intent1.setClass(activity,ResponseActivity.class);
                    }
                    if (intent1.getComponent() != null) {
                        activity.startActivity(intent1);
                    }
                    activity.finish();
                }

            }else if(res!=null&& res.equals("3")&& result.get("IsScoreAll").getAsString().equals("1")){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity,3) ;
                builder.setTitle("提示").setMessage("当前考生考试结束").setCancelable(false);
                builder.setPositiveButton("确定", new ExamEndDialogListener(this));
                builder.show();
            }else {
                // Any other reply, for example result "1" with IsScoreAll "0", leaves itemList
                // unchanged. It navigates the way ExamEndDialogListener does: "0" to
                // ScanScoreActivity, "1" to MainActivity, "2" to ResponseActivity.
                Intent intent1 = new Intent();
                SharedPreferences preferences=activity.getSharedPreferences("user_info",Context.MODE_PRIVATE);
                Log.i("ContentValues", "addScoreInfo: "+preferences.getString("putExtra",null));
                if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("0")){
                    intent1.setClass(activity,ScanScoreActivity.class);
                }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("1")){
                    intent1.setClass(activity, MainActivity.class);
                }else if (preferences.getString("putExtra",null)!=null&&preferences.getString("putExtra",null).equals("2")){
                    intent1.setClass(activity,ResponseActivity.class);
                }
                if (intent1.getComponent() != null) {
                    activity.startActivity(intent1);
                }
                activity.finish();

            }
        }
    }
}
