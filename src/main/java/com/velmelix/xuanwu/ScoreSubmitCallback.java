/*
 * Handles the server's reply to a score upload for the current student. A failed request hands
 * sendContent to notifyStudentFinish. A reply goes one of three ways. Result "1" with IsScoreAll
 * "1" broadcasts the upload, marks the student done in the application's itemList, and then either
 * shows the server message (exam types 3 and 4) or navigates on. Result "3" with IsScoreAll "1"
 * shows an exam-ended dialog. Anything else navigates straight on. Every reply path ends by
 * finishing the activity, either directly or from a dialog button, with the next screen picked
 * from the putExtra value in the user_info preferences.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonObject;
import com.net.request.callback.ResponseCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

class ScoreSubmitCallback implements ResponseCallback<JsonObject> {
    final ScoreForGroupNewActivity activity;
    /**
     * Payload of the upload; it goes to notifyStudentFinish on failure and is attached as an extra
     * to the success broadcast.
     */
    final String sendContent;
    /**
     * Formats the total from computeScore(1) before it is stored as itemFenshu; the text depends
     * entirely on the pattern the caller supplies.
     */
    final DecimalFormat scoreFormat;

    ScoreSubmitCallback(ScoreForGroupNewActivity activity, String sendContent, DecimalFormat scoreFormat) {
        this.activity = activity;
        this.sendContent = sendContent;
        this.scoreFormat = scoreFormat;
    }

    @Override
	public void onResponse(Exception ex, JsonObject result) {
		// On a request error only notifyStudentFinish runs, with the unsent payload.
		if (ex != null) {

            activity.notifyStudentFinish(sendContent);
		}else {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
			Log.i("state123",""+result);
            // The reply must contain "result". Because && short-circuits, IsScoreAll is read only
            // when result is "1" or "3", and then it must be present.
            String string = result.get("result").getAsString();
            
            if (string!=null&&string.equals("1")&&
                    result.get("IsScoreAll").getAsString().equals("1")
                    ) {//上传成功，且全部评分完成
                Intent logIntent = new Intent();
                logIntent.setAction("com.upload.BroadcastReceiver");
                logIntent.putExtra("sendContent",sendContent);
                // Sent before the list is updated, with the payload as an extra for whatever
                // receiver handles the upload action.
                activity.sendBroadcast(logIntent);
                GlobalSetting myApp = (GlobalSetting)activity.getApplication();

                // Finds the entry whose U_ID equals currentTag. Each visited entry needs a
                // non-null String U_ID, and only the first match is updated.
                for(HashMap<String, Object> student:myApp.itemList){//更新考试状态和分数
					String sUid = (String) student.get("U_ID");
                    String sName = (String) student.get("itemName");
                    Log.i("zzz111","myApp.gStudentId:"+myApp.currentTag+"-----sUid"+sUid);
                    if(sUid.equals(myApp.currentTag)){
						student.put("itemZhuangtai", "已考");
						String score = scoreFormat.format(
                                activity.computeScore(1)
                        );
						student.put("itemFenshu", score);
						student.put("itemFenshu", score);
                        Log.i("zzz123","sUid "+sUid+"--itemZhuangtai"+student.get("itemZhuangtai")+"--name"+sName);
                        break;
					}
				}
                // Writes the formatted score again for the same entry keyed by currentTag.
                for(HashMap<String, Object> student:myApp.itemList){//更新分数
					if(student.get("U_ID").equals(myApp.currentTag)){
						student.put("itemFenshu", scoreFormat.format(activity.computeScore(1)));
						break;
					}
				}
                // E_Type must be non-null here. Types "3" and "4" show the server's msg and leave
                // navigation to the dialog button; other types update the entry and navigate at
                // once.
                if(myApp.getLoginInfo().E_Type.equals("3") || myApp.getLoginInfo().E_Type.equals("4")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setTitle("提示")
                            .setMessage(result.get("msg").getAsString())
                            .setCancelable(false);
                    // The dialog cannot be cancelled, so its button is the only way on, and that
                    // button always finishes the activity.
                    builder.setPositiveButton("确定", new ResponseNavigateListener(this));

                    builder.show();
                }else {
					for(HashMap<String, Object> student:myApp.itemList){//更新分数
						if(student.get("U_ID").equals(myApp.currentTag)){
							student.put("itemFenshu", scoreFormat.format(activity.computeScore(1)));
							// Only this branch sets SE_Status to "3" on the student entry.
							student.put("SE_Status", "3");
							break;
						}
					}

                    Intent intent = new Intent();
                    SharedPreferences user_info = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    Log.i(ContentValues.TAG, "addScoreInfo: "+user_info.getString("putExtra",null));
                    // Saved "putExtra" picks the next screen: "0" and "2" open ResponseActivity,
                    // "1" MainActivity; any other value starts no screen.
                    if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("0")) {
                        intent.setClass(activity, ResponseActivity.class);
                    } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("1")) {
                        intent.setClass(activity, MainActivity.class);
                    } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("2")) {
                        intent.setClass(activity, ResponseActivity.class);
                    }
                    // An unmatched putExtra leaves the component null, so nothing is started, but
                    // finish still runs.
                    if (intent.getComponent() != null) {
                        activity.startActivity(intent);
                    }
                    activity.finish();
                }
            }
            else if(string!=null&&string.equals("3")&&
                    result.get("IsScoreAll").getAsString().equals("1")
                    ){

                // Result "3" with everything scored uses the same non-cancellable dialog pattern,
                // with ScanNavigateListener choosing the next screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("提示")
                        .setMessage("当前考生考试结束")
                        .setCancelable(false);
                builder.setPositiveButton("确定", new ScanNavigateListener(this));

                builder.show();
            }
            else{//其他情况，跳转到对应的页面


                // Reached when result is neither "1" nor "3", or when IsScoreAll is not "1"; the
                // current student's list entry is not updated here.
                Intent intent = new Intent();
                SharedPreferences user_info = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                Log.i(ContentValues.TAG, "addScoreInfo: "+user_info.getString("putExtra",null));
                // Unlike the success branch, "0" here goes to ScanScoreActivity rather than
                // ResponseActivity.
                if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("0")) {
                    intent.setClass(activity, ScanScoreActivity.class);
                } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("1")) {
                    intent.setClass(activity, MainActivity.class);
                } else if (user_info.getString("putExtra", null) != null && user_info.getString("putExtra", null).equals("2")) {
                    intent.setClass(activity, ResponseActivity.class);
                }
                if (intent.getComponent() != null) {
                    activity.startActivity(intent);
                }

                // Finishes even when no screen was started.
                activity.finish();
            }
		}
	}
}
