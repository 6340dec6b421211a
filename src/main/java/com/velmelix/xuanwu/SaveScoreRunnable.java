/*
 * Saves the current mark sheet for one student as a row in the local studentinfo table. It first
 * copies into each scored child item the MSIRD_ID of the detail option whose score matches,
 * serializes the sheet with Gson, then branches on whether the login info has an E_ID. Without one
 * it fills placeholder ids of "-1", marks the student as submitted in the application's user list
 * and inserts a row. With one it fills exam, station and room fields from the login info and
 * either updates an existing unsigned row or inserts a new one. State is read and written through
 * ScoreActivity and the GlobalSetting application object.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.tormeza.model.CheckInfoModle;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.OsceNow.local.ScoredFragment;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class SaveScoreRunnable implements Runnable {
    final ScoreActivity activity;

    SaveScoreRunnable(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Gson gson = new Gson();

        // This is the activity's own mark data object, so the MSIRD_ID values set below stay on it
        // after this run.
        MarkSheet.MarkData markSheetData = activity.markData;
        for (int i1 = 0; i1 < markSheetData.item_list.size(); i1++) {
            if (markSheetData.item_list.get(i1).children_item_list.size() >= 1) {
                for (int j1 = 0; j1 < markSheetData.item_list.get(i1).children_item_list.size(); j1++) {
                    MarkSheet.children_item childItem = markSheetData.item_list.get(i1).children_item_list.get(j1);
                    // For each child whose Score_Type is not "0", the first detail option whose
                    // MSIRD_Score equals the child's Item_Score supplies its MSIRD_ID. Example:
                    // Item_Score "2" with options scored "0", "2", "4" takes the second option's
                    // id. A child with no matching option keeps its previous MSIRD_ID.
                    if (!"0".equals(childItem.Score_Type) && childItem.item_detail_list != null) {
                        for (int k1 = 0; k1 < childItem.item_detail_list.size(); k1++) {
                            MarkSheet.detail_item detailItem = childItem.item_detail_list.get(k1);
                            if (detailItem.MSIRD_Score.equals(childItem.Item_Score)) {
                                childItem.MSIRD_ID = detailItem.MSIRD_ID;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Serialized after the matching loop so the JSON carries the copied MSIRD_ID values; the
        // branch without an E_ID serializes the same object again for its own row.
        String json = gson.toJson(markSheetData);
        GlobalSetting setting = (GlobalSetting) activity.getApplication();
        // Refreshed from the application object so both branches see the current login.
        activity.loginInfo = setting.loginInfo;
        ScoreDatabaseHelper dbHelper = new ScoreDatabaseHelper(activity);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // With no exam id in the login info, the row uses "-1" for e_id, room_id and eu_id, and
        // es_id is "-1" as well when checkId is empty.
        if (activity.loginInfo.E_ID == null) {
            String itemsJson = gson.toJson(markSheetData);
            values.put("e_id", "-1");
            if (activity.checkId.equals("")) {
                values.put("es_id", "-1");
            } else {
                // A Student_Count extra of "0" appends this student as submitted without searching
                // the list.
                if (activity.getIntent().getStringExtra("Student_Count") != null && activity.getIntent().getStringExtra("Student_Count").equals("0")) {
                    CheckInfoModle.User_List u = new CheckInfoModle.User_List();
                    u.IsSubmitScore = "1";
                    u.U_ID = activity.userId;
                    u.U_TrueName = activity.userName;
                    u.U_Name = activity.userNumber;
                    List<CheckInfoModle.User_List> u_List = setting.getUserList();
                    u_List.add(u);
                    setting.setUserList(u_List);
                } else {
                    // Marks the first entry whose U_ID equals userId or whose U_Name equals
                    // userName as submitted; if none matches by the last index, a new submitted
                    // entry is appended. An empty list never enters the loop, so no entry is added
                    // then.
                    for (int j1 = 0; j1 < setting.getUserList().size(); j1++) {
                        if (setting.getUserList().get(j1).U_ID.equals(activity.userId) || setting.getUserList().get(j1).U_Name.equals(activity.userName)) {
                            setting.getUserList().get(j1).IsSubmitScore = "1";
                            break;
                        }
                        if (j1 == setting.getUserList().size() - 1) {
                            CheckInfoModle.User_List u = new CheckInfoModle.User_List();
                            u.IsSubmitScore = "1";
                            u.U_ID = activity.userId;
                            u.U_TrueName = activity.userName;
                            u.U_Name = activity.userNumber;
                            setting.getUserList().add(u);
                        }
                    }
                }
                // Raises the scored count of the record at the current page by one, parsing it and
                // writing it back as text, e.g. "3" becomes "4"; a non-numeric count throws.
                if (ScoredFragment.checkInfo != null) {
                    ScoredFragment.checkInfo.recordlist.get(setting.getCurrentPage()).Scored_Count = String.valueOf(Integer.valueOf(ScoredFragment.checkInfo.recordlist.get(setting.getCurrentPage()).Scored_Count) + 1);
                }
                values.put("es_id", activity.checkId);
            }
            values.put("room_id", "-1");
            values.put("student_id", activity.userId);
            values.put("rater_id", activity.loginInfo.U_ID);
            // The total from calculateScore(1) is stored as text through the activity's decimal
            // format.
            values.put("si_score", activity.decimalFormat.format(activity.calculateScore(1)));
            values.put("si_item", activity.markData.MS_Name);
            values.put("ms_id", activity.markData.MS_ID);
            values.put("eu_id", "-1");
            values.put("si_items", itemsJson);
            // Log.i throws on a null message, so signPath is logged through String.valueOf.
            Log.i("signPath", String.valueOf(activity.signPath));
            values.put("image", activity.signPath);
            values.put("remark", activity.remarkText);
            values.put("student_name", activity.userName);
            values.put("student_num", activity.userNumber);
            // A non-empty exam name is stored as create_time; otherwise the current time is
            // written with the pattern yyyy-MM-dd HH:mm:ss.
            if (setting.getExamName() != null && (setting.getExamName() == null || !setting.getExamName().equals(""))) {
                Log.i("run222", "222222");
                values.put("create_time", setting.getExamName());
            } else {
                Log.i("run222", "111111");
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = new Date(System.currentTimeMillis());
                values.put("create_time", "" + format1.format(date1));
            }
            values.put("uu_id", DeviceUtils.getUuid());
            values.put("score_status", "0");
            try {
                // UTF-8 is always supported on the Java platform, so the catch blocks around these
                // decodes are not reached in practice.
                values.put("judges_name", URLDecoder.decode(setting.getLoginInfo().U_TrueName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                values.put("judges_name", URLDecoder.decode(setting.getLoginInfo().U_TrueName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Highlights are stored as the text "dots:" followed by their JSON.
            values.put("dots", "dots:" + gson.toJson(activity.highlightList));
            db.insert("studentinfo", "", values);
            // Drops this student's entries from the record list once the row has been inserted.
            if (setting.getRecordList() != null) {
                for (int j1 = 0; j1 < setting.getRecordList().size(); j1++) {
                    if (setting.getRecordList().get(j1).U_ID.toString().equals(activity.userId)) {
                        setting.getRecordList().remove(j1);
                    }
                }
            }
        } else {
            // With an exam id, every identifying field comes from the login info, and the student
            // is identified by currentTag rather than userId.
            values.put("e_id", activity.loginInfo.E_ID);
            values.put("es_id", activity.loginInfo.ES_ID);
            values.put("room_id", activity.loginInfo.Room_ID);
            values.put("student_id", setting.currentTag);
            values.put("rater_id", activity.loginInfo.U_ID);
            values.put("si_score", activity.decimalFormat.format(activity.calculateScore(1)));
            values.put("si_item", activity.markData.MS_Name);
            values.put("ms_id", activity.markData.MS_ID);
            values.put("eu_id", activity.loginInfo.EU_ID);
            values.put("si_items", json);
            values.put("create_time", setting.getExamName());
            values.put("student_name", activity.nameText.getText().toString());
            // Strips the first and last character of the number text, e.g. "(A17)" becomes "A17";
            // text shorter than two characters throws, and nothing in this method catches it.
            values.put("student_num", activity.numberText.getText().toString().substring(1, activity.numberText.getText().toString().length() - 1));
            values.put("score_status", "0");
            try {
                values.put("judges_name", URLDecoder.decode(setting.getLoginInfo().U_TrueName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                values.put("exam_name", URLDecoder.decode(setting.getLoginInfo().E_Name, "UTF-8"));
                values.put("station_name", URLDecoder.decode(setting.getLoginInfo().ES_Name, "UTF-8"));
                // class_name comes from the item list entry whose U_ID equals currentTag; if
                // several match, the last one wins.
                for (int j1 = 0; j1 < setting.itemList.size(); j1++) {
                    if (setting.itemList.get(j1).get("U_ID").equals(setting.currentTag)) {
                        values.put("class_name", URLDecoder.decode(setting.itemList.get(j1).get("itemBanJi").toString(), "UTF-8"));
                    }
                }
                values.put("room_names", URLDecoder.decode(setting.getLoginInfo().Room_Name, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // An unsigned sheet stores "0" as image; the update below matches only rows whose
            // image is still "0".
            if (activity.signPath == null) {
                values.put("image", "0");
            } else {
                values.put("image", activity.signPath);
            }

            // Question code and id are kept only when a Qu_ID extra is present; colons are removed
            // from the code, e.g. "A:12" becomes "A12".
            if (activity.getIntent().getStringExtra("Qu_ID") != null) {
                values.put("qu_code", activity.quCodeText.getText().toString().replaceAll(":", ""));
                values.put("qu_id", activity.getIntent().getStringExtra("Qu_ID"));
            } else {
                values.put("qu_code", "");
                values.put("qu_id", "");
            }

            values.put("uu_id", DeviceUtils.getUuid());
            values.put("remark", activity.remarkText);
            // If the record maps hold an entry for currentTag with the same MS_ID, the existing
            // row is updated; if no entry matches by the last index, or the maps are null or
            // empty, a new row is inserted.
            if (setting.getRecordMaps() != null && setting.getRecordMaps().size() > 0) {
                for (int i1 = 0; i1 < setting.getRecordMaps().size(); i1++) {
                    if (setting.getRecordMaps().get(i1).get("Student_ID").toString().equals(setting.currentTag) && setting.getRecordMaps().get(i1).get("MS_ID").toString().equals(activity.markData.MS_ID)) {
                        Log.i("zzz", "run111 ");
                        ContentValues upvalues = new ContentValues();
                        upvalues.put("si_items", json);
                        upvalues.put("ms_id", activity.markData.MS_ID);
                        if (activity.getIntent().getStringExtra("Qu_ID") != null) {
                            upvalues.put("qu_code", activity.quCodeText.getText().toString().replaceAll(":", ""));
                            if (activity.getIntent().getStringExtra("Qu_ID") != null && !activity.getIntent().getStringExtra("Qu_ID").equals("")) {
                                upvalues.put("qu_id", activity.getIntent().getStringExtra("Qu_ID"));
                            }
                        } else {
                            upvalues.put("qu_code", "");
                            upvalues.put("qu_id", "");
                        }
                        values.put("create_time", setting.getExamName());
                        upvalues.put("si_score", activity.decimalFormat.format(activity.calculateScore(1)));
                        upvalues.put("remark", activity.remarkText);
                        // Reuses the image value chosen above, so a signature path replaces the
                        // "0" of an unsigned row.
                        upvalues.put("image", values.getAsString("image"));
                        // Only a row for this exam unit, exam, student and mark sheet whose image
                        // is still "0" is changed; a row that is already signed is left as is.
                        db.update("studentinfo", upvalues, "eu_id =?  and e_id =?  and student_id =?  and ms_id =?  and image =? ", new String[]{setting.getLoginInfo().EU_ID, setting.getLoginInfo().E_ID, setting.currentTag, String.valueOf(activity.markData.MS_ID), "0"});
                        break;
                    }
                    if (i1 == setting.getRecordMaps().size() - 1) {
                        Log.i("zzz", "run222 ");
                        db.insert("studentinfo", "", values);
                    }
                }
            } else {
                Log.i("zzz", "run333");
                db.insert("studentinfo", "", values);
            }
        }
        // Closed after either branch; each run opens its own helper and connection.
        db.close();
    }
}
