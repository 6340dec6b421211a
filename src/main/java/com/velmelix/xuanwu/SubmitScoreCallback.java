/*
 * Handles the server's reply to a score submission. After dismissing the progress dialog it reads
 * the "result" field. "1" reports the student finished and updates their entry in the shared item
 * list. "-1" does the same, but also keeps a local studentinfo row with score_status "2". "0" or
 * "-2" keeps a row with score_status "1" and reports finished with flag "0". A network error, any
 * other result, or an exception while handling the reply ends in an alert.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.PublicPara;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SubmitScoreCallback implements FutureCallback<JsonObject> {
    final ScoreActivity activity;
    final GlobalSetting setting;
    final Gson gson;
    /**
     * Serialized mark sheet items, stored in the si_items column of any local row written here.
     */
    final String itemsJson;

    SubmitScoreCallback(ScoreActivity activity, GlobalSetting setting, Gson gson, String itemsJson) {
        this.activity = activity;
        this.setting = setting;
        this.gson = gson;
        this.itemsJson = itemsJson;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        Log.i("result", "" + jsonObject);
        activity.progressDialog.dismiss();
        // A failed request returns early, so nothing is saved locally and submitFinish is not
        // called.
        if (e != null) {
            activity.showAlertNonCancelable("成绩提交失败，请检查您的网络状况，重新提交成绩");
            return;
        }
        try {
            // Throws if "result" is missing; the outer catch then prints the error and shows a
            // message to the user.
            String jsonObjectStr = new JSONObject(jsonObject.toString()).getString("result");
            // Cleared as soon as a result is read, before any branch, so it ends false whether or
            // not the result is accepted.
            PublicPara.bflag = false;
            if (jsonObjectStr.equals("1")) {
                Map<String, String> param = new HashMap<>();
                if (setting.getExamId() != null) {
                    param.put("Student_ID", setting.getExamId());
                }
                // Example: exam id "42" gives StudentFinish {"Student_ID":"42"}; a null id leaves
                // the map empty, giving StudentFinish {}.
                String json = "StudentFinish " + gson.toJson(param);
                activity.submitFinish(json, "1");

                // Updates the matching entry in place: status text, formatted total score, and the
                // "sore" key set to "0".
                for (HashMap<String, Object> itemMap : setting.itemList) {
                    String itemTag = (String) itemMap.get("U_ID");
                    // With a null exam id no entry matches.
                    if (setting.getExamId() != null && setting.getExamId().equals(itemTag)) {
                        itemMap.put("itemZhuangtai", "已考");
                        itemMap.put("itemFenshu", activity.decimalFormat.format(activity.calculateScore(1)));
                        itemMap.put("sore", "0");
                    }
                }
            } else if (jsonObjectStr.equals("-1")) {
                activity.showAlert("考试成绩重复提交，请联系考务。");
                Map<String, String> param = new HashMap<>();
                if (setting.getExamId() != null) {
                    param.put("Student_ID", setting.getExamId());
                }
                String json = "StudentFinish " + gson.toJson(param);
                activity.submitFinish(json, "0");
                for (HashMap<String, Object> itemMap : setting.itemList) {
                    String itemTag = (String) itemMap.get("U_ID");
                    if (setting.getExamId() != null && setting.getExamId().equals(itemTag)) {
                        itemMap.put("itemZhuangtai", "已考");
                        itemMap.put("itemFenshu", activity.decimalFormat.format(activity.calculateScore(1)));
                        itemMap.put("sore", "0");
                    }
                }
                // Keeps a local copy of the score with score_status "2" alongside the duplicate
                // report; the URLDecoder calls below can throw, and the outer catch turns that
                // into the internal-error alert.
                ScoreDatabaseHelper dbHelper = new ScoreDatabaseHelper(activity);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("e_id", activity.loginInfo.E_ID);
                values.put("es_id", activity.loginInfo.ES_ID);
                values.put("room_id", activity.loginInfo.Room_ID);
                values.put("student_id", setting.currentTag);
                values.put("rater_id", activity.loginInfo.U_ID);
                values.put("si_score", activity.decimalFormat.format(activity.calculateScore(1)));
                values.put("si_item", activity.markData.MS_Name);
                values.put("ms_id", activity.markData.MS_ID);
                values.put("eu_id", activity.loginInfo.EU_ID);
                values.put("si_items", itemsJson);
                values.put("create_time", setting.getExamName());
                values.put("student_name", activity.nameText.getText().toString());
                // Strips the first and last character, e.g. "(A17)" becomes "A17"; text shorter
                // than two characters throws into the outer catch.
                values.put("student_num", activity.numberText.getText().toString().substring(1, activity.numberText.getText().toString().length() - 1));
                values.put("score_status", "2");
                values.put("judges_name", URLDecoder.decode(setting.getLoginInfo().U_TrueName, "UTF-8"));
                values.put("exam_name", URLDecoder.decode(setting.getLoginInfo().E_Name, "UTF-8"));
                values.put("station_name", URLDecoder.decode(setting.getLoginInfo().ES_Name, "UTF-8"));
                if (activity.getIntent().getStringExtra("Qu_ID") != null) {
                    values.put("qu_code", activity.quCodeText.getText().toString().replaceAll(":", ""));
                    values.put("qu_id", activity.getIntent().getStringExtra("Qu_ID"));
                } else {
                    values.put("qu_code", "");
                    values.put("qu_id", "");
                }
                // class_name comes from the item list entry whose U_ID equals currentTag; if
                // several match, the last one wins.
                for (int j1 = 0; j1 < setting.itemList.size(); j1++) {
                    if (setting.itemList.get(j1).get("U_ID").equals(setting.currentTag)) {
                        values.put("class_name", URLDecoder.decode(setting.itemList.get(j1).get("itemBanJi").toString(), "UTF-8"));
                    }
                }
                values.put("room_names", URLDecoder.decode(setting.getLoginInfo().Room_Name, "UTF-8"));
                // A missing signature is stored as "0" in the image column.
                if (activity.signPath == null) {
                    values.put("image", "0");
                } else {
                    values.put("image", activity.signPath);
                }
                values.put("uu_id", DeviceUtils.getUuid());
                values.put("remark", activity.remarkText);
                db.insert("studentinfo", "", values);
                db.close();
            } else if (jsonObjectStr.equals("0") || jsonObjectStr.equals("-2")) {
                activity.showAlert("考试成绩提交异常，请联系考务。");
                ScoreDatabaseHelper dbHelper = new ScoreDatabaseHelper(activity);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("e_id", activity.loginInfo.E_ID);
                values.put("es_id", activity.loginInfo.ES_ID);
                values.put("room_id", activity.loginInfo.Room_ID);
                values.put("student_id", setting.currentTag);
                values.put("rater_id", activity.loginInfo.U_ID);
                values.put("si_score", activity.decimalFormat.format(activity.calculateScore(1)));
                values.put("si_item", activity.markData.MS_Name);
                values.put("ms_id", activity.markData.MS_ID);
                values.put("eu_id", activity.loginInfo.EU_ID);
                values.put("si_items", itemsJson);
                values.put("create_time", setting.getExamName());
                values.put("student_name", activity.nameText.getText().toString());
                // Empty number text is skipped, so the substring cannot throw for it here.
                if (!activity.numberText.getText().toString().equals("")) {
                    values.put("student_num", activity.numberText.getText().toString().substring(1, activity.numberText.getText().toString().length() - 1));
                }
                values.put("score_status", "1");
                values.put("judges_name", URLDecoder.decode(setting.getLoginInfo().U_TrueName, "UTF-8"));
                values.put("exam_name", URLDecoder.decode(setting.getLoginInfo().E_Name, "UTF-8"));
                values.put("station_name", URLDecoder.decode(setting.getLoginInfo().ES_Name, "UTF-8"));
                for (int j1 = 0; j1 < setting.itemList.size(); j1++) {
                    if (setting.itemList.get(j1).get("U_ID").equals(setting.currentTag)) {
                        values.put("class_name", URLDecoder.decode(setting.itemList.get(j1).get("itemBanJi").toString(), "UTF-8"));
                    }
                }
                values.put("room_names", URLDecoder.decode(setting.getLoginInfo().Room_Name, "UTF-8"));
                if (activity.signPath == null) {
                    values.put("image", "0");
                } else {
                    values.put("image", activity.signPath);
                }
                values.put("uu_id", DeviceUtils.getUuid());
                values.put("remark", activity.remarkText);
                db.insert("studentinfo", "", values);
                db.close();
                Map<String, String> param = new HashMap<>();
                if (setting.getExamId() != null) {
                    param.put("Student_ID", setting.getExamId());
                }
                String json = "StudentFinish " + gson.toJson(param);
                activity.submitFinish(json, "0");
            } else {
                activity.showAlertNonCancelable("其他内部错误");
            }
        } catch (Exception ex) {
            // Also covers a null reply body and failures in the local writes; all end in the same
            // alert as an unknown result.
            System.out.println(ex);
            activity.showAlertNonCancelable("其他内部错误");
        }
    }
}
