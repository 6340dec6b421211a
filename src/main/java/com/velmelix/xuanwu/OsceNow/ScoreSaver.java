/*
 * Saves one student's finished scoring to the local studentinfo SQLite table, with one row for
 * each mark sheet in the activity's markSheet list. For each sheet it first links scored child
 * items to their matching detail entries and serializes the sheet to JSON. It then builds a row
 * from activity state, the application's login info and intent extras. Without a login E_ID, the
 * row gets "-1" exam ids and is inserted, and the app's user list, scored count and record list
 * are updated. Otherwise, the row carries the login's exam ids and either updates an existing row
 * or is inserted.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.tormeza.model.CheckInfoModle;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.OsceNow.local.ScoredFragment;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ScoreSaver implements Runnable {
    /**
     * Scoring activity whose mark sheets, student fields, signature path, comment, intent extras
     * and highlight spans supply the saved values.
     */
    final OsceNowScoresActivity activity;

    ScoreSaver(OsceNowScoresActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void run() {
        String[] split;
        String[] split2;
        // Index i selects the mark sheet, and also that sheet's entry in the split question arrays
        // and in highlightSpans, so those must hold at least as many entries as there are mark
        // sheets.
        for (int i = 0; i < this.activity.markSheet.mark_sheet_list.size(); i++) {
            // Qu_ID and Qu_Code are split on commas whenever Qu_ID is present, and entry i is then
            // taken as mark sheet i's question. A single Qu_ID with no comma gives one entry.
            if (this.activity.getIntent().getStringExtra("Qu_ID") == null) {
                split = null;
                split2 = null;
            } else {
                // Calling split on Qu_Code requires that extra to be present whenever Qu_ID is.
                // For example, Qu_ID "12,15" gives ["12","15"], and sheet 1 gets qu_id "15".
                split = this.activity.getIntent().getStringExtra("Qu_ID").split(",");
                split2 = this.activity.getIntent().getStringExtra("Qu_Code").split(",");
            }
            Gson gson2 = new Gson();
            MarkSheet.MarkData markData = this.activity.markSheet.mark_sheet_list.get(i);
            // Link each scored child item to the detail entry whose score matches
            for (int i2 = 0; i2 < markData.item_list.size(); i2++) {
                if (markData.item_list.get(i2).children_item_list.size() >= 1) {
                    for (int i3 = 0; i3 < markData.item_list.get(i2).children_item_list.size(); i3++) {
                        MarkSheet.children_item children_itemVar = markData.item_list.get(i2).children_item_list.get(i3);
                        // Children with Score_Type "0", or with no detail list, are left
                        // unchanged.
                        if (!"0".equals(children_itemVar.Score_Type) && children_itemVar.item_detail_list != null) {
                            int i4 = 0;
                            while (true) {
                                if (i4 >= children_itemVar.item_detail_list.size()) {
                                    break;
                                }
                                MarkSheet.detail_item detail_itemVar = children_itemVar.item_detail_list.get(i4);
                                // Scores are compared as strings and the first equal detail wins.
                                // Details scored "0","2","4" with Item_Score "2" take the second
                                // detail's MSIRD_ID. With no equal score, MSIRD_ID keeps its
                                // earlier value.
                                if (detail_itemVar.MSIRD_Score.equals(children_itemVar.Item_Score)) {
                                    children_itemVar.MSIRD_ID = detail_itemVar.MSIRD_ID;
                                    break;
                                }
                                i4++;
                            }
                        }
                    }
                }
            }
            // The sheet is serialized after the linking loop, so the stored JSON carries the
            // MSIRD_ID values just set. json2 and json3 below serialize the same object again.
            String json = gson2.toJson(markData);
            GlobalSetting application = (GlobalSetting) this.activity.getApplication();
            // loginInfo is refreshed from the application for every sheet, and its E_ID picks the
            // branch below.
            this.activity.loginInfo = application.loginInfo;
            SQLiteDatabase writableDatabase = new ScoreDatabaseHelper(this.activity).getWritableDatabase();
            // A fresh ContentValues for each sheet keeps one sheet's fields out of the next
            // sheet's row.
            ContentValues contentValues = new ContentValues();
            // Without an exam id in the login, e_id, room_id and eu_id are stored as "-1", and
            // es_id comes from checkId.
            if (this.activity.loginInfo.E_ID == null) {
                String json2 = gson2.toJson(markData);
                contentValues.put("e_id", "-1");
                // An empty checkId stores es_id "-1" and skips the user-list and scored-count
                // updates.
                if (this.activity.checkId.equals("")) {
                    contentValues.put("es_id", "-1");
                } else {
                    // The user-list and scored-count updates run only for the first mark sheet, so
                    // a student scored on several sheets is counted once.
                    if (i == 0) {
                        // A missing Student_Count, or any value other than "0", searches the
                        // existing user list. "0" appends the student directly.
                        if (this.activity.getIntent().getStringExtra("Student_Count") == null || !this.activity.getIntent().getStringExtra("Student_Count").equals("0")) {
                            // The first user whose U_ID equals userId, or whose U_Name equals
                            // userName, is flagged IsSubmitScore "1". If the last user is checked
                            // without a match, a new entry with this student's id, name and number
                            // is appended. An empty user list runs no iteration and adds nothing.
                            int i5 = 0;
                            while (true) {
                                if (i5 >= application.getUserList().size()) {
                                    break;
                                }
                                if (application.getUserList().get(i5).U_ID.equals(this.activity.userId) || application.getUserList().get(i5).U_Name.equals(this.activity.userName)) {
                                    application.getUserList().get(i5).IsSubmitScore = "1";
                                    break;
                                }
                                if (i5 == application.getUserList().size() - 1) {
                                    CheckInfoModle.User_List user_List = new CheckInfoModle.User_List();
                                    user_List.IsSubmitScore = "1";
                                    user_List.U_ID = this.activity.userId;
                                    user_List.U_TrueName = this.activity.userName;
                                    user_List.U_Name = this.activity.userNumber;
                                    application.getUserList().add(user_List);
                                }
                                i5++;
                            }
                        } else {
                            CheckInfoModle.User_List user_List2 = new CheckInfoModle.User_List();
                            user_List2.IsSubmitScore = "1";
                            user_List2.U_ID = this.activity.userId;
                            user_List2.U_TrueName = this.activity.userName;
                            user_List2.U_Name = this.activity.userNumber;
                            List<CheckInfoModle.User_List> userList = application.getUserList();
                            userList.add(user_List2);
                            application.setUserList(userList);
                        }
                        // The scored count of the record at the app's current page is raised only
                        // when ScoredFragment.checkInfo is non-null and that record lists at least
                        // one user. For example, Scored_Count "4" becomes "5". A non-numeric count
                        // throws NumberFormatException.
                        if (!(ScoredFragment.checkInfo == null || ScoredFragment.checkInfo.recordlist.get(application.getCurrentPage()).User_List.size() == 0)) {
                            ScoredFragment.checkInfo.recordlist.get(application.getCurrentPage()).Scored_Count = String.valueOf(Integer.valueOf(ScoredFragment.checkInfo.recordlist.get(application.getCurrentPage()).Scored_Count).intValue() + 1);
                        }
                    }
                    contentValues.put("es_id", this.activity.checkId);
                }
                contentValues.put("room_id", "-1");
                contentValues.put("student_id", this.activity.userId);
                contentValues.put("rater_id", this.activity.loginInfo.U_ID);
                // The score for sheet i comes from activity.calculateSum(1, i) and is formatted
                // with the activity's decimalFormat.
                contentValues.put("si_score", this.activity.decimalFormat.format(activity.calculateSum(1, i)));
                contentValues.put("si_item", this.activity.markSheet.mark_sheet_list.get(i).MS_Name);
                contentValues.put("ms_id", this.activity.markSheet.mark_sheet_list.get(i).MS_ID);
                contentValues.put("eu_id", "-1");
                contentValues.put("si_items", json2);
                Log.i("signPath", String.valueOf(this.activity.savedImagePath));
                contentValues.put("image", this.activity.savedImagePath);
                contentValues.put("remark", this.activity.comment);
                contentValues.put("student_name", this.activity.userName);
                contentValues.put("student_num", this.activity.userNumber);
                // create_time gets the current time as yyyy-MM-dd HH:mm:ss when the app's exam
                // name is null or empty. Any other exam name is stored as the create_time value
                // itself.
                if (application.getExamName() == null || !(application.getExamName() == null || !application.getExamName().equals(""))) {
                    Log.i("run222", "111111");
                    contentValues.put("create_time", "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                } else {
                    Log.i("run222", "222222");
                    contentValues.put("create_time", application.getExamName());
                }
                // Every row built here gets score_status "0" and the uuid from
                // DeviceUtils.getUuid.
                contentValues.put("uu_id", DeviceUtils.getUuid());
                contentValues.put("score_status", "0");
                try {
                    contentValues.put("judges_name", URLDecoder.decode(application.getLoginInfo().U_TrueName, "UTF-8"));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                try {
                    contentValues.put("judges_name", URLDecoder.decode(application.getLoginInfo().U_TrueName, "UTF-8"));
                } catch (UnsupportedEncodingException e3) {
                    e3.printStackTrace();
                }
                // The sheet's highlight spans are stored as JSON after a literal "dots:" prefix.
                contentValues.put("dots", "dots:" + gson2.toJson(this.activity.highlightSpans.get(i)));
                writableDatabase.insert("studentinfo", "", contentValues);
                // After the insert, entries of the app's record list whose U_ID string equals this
                // student's userId are removed.
                if (application.getRecordList() != null) {
                    for (int i6 = 0; i6 < application.getRecordList().size(); i6++) {
                        if (application.getRecordList().get(i6).U_ID.toString().equals(this.activity.userId)) {
                            application.getRecordList().remove(i6);
                        }
                    }
                }
            } else {
                // With an exam id in the login, e_id, es_id, room_id and eu_id all come from the
                // login info.
                String json3 = gson2.toJson(markData);
                contentValues.put("e_id", this.activity.loginInfo.E_ID);
                contentValues.put("es_id", this.activity.loginInfo.ES_ID);
                contentValues.put("room_id", this.activity.loginInfo.Room_ID);
                contentValues.put("student_id", this.activity.userId);
                contentValues.put("rater_id", this.activity.loginInfo.U_ID);
                contentValues.put("si_score", this.activity.decimalFormat.format(activity.calculateSum(1, i)));
                contentValues.put("si_item", this.activity.markSheet.mark_sheet_list.get(i).MS_Name);
                contentValues.put("ms_id", this.activity.markSheet.mark_sheet_list.get(i).MS_ID);
                contentValues.put("eu_id", this.activity.loginInfo.EU_ID);
                contentValues.put("si_items", json3);
                // A missing signature path is stored as image "0", which is the value the update
                // below matches on.
                if (this.activity.savedImagePath == null) {
                    contentValues.put("image", "0");
                } else {
                    contentValues.put("image", this.activity.savedImagePath);
                }
                contentValues.put("remark", this.activity.comment);
                // Without a stored student name or number, the on-screen values are used, with
                // parentheses stripped from the number. For example, "(A12)" is saved as "A12".
                if (this.activity.userName == null) {
                    contentValues.put("student_name", this.activity.nameView.getText().toString());
                } else {
                    contentValues.put("student_name", this.activity.userName);
                }
                if (this.activity.userNumber == null) {
                    contentValues.put("student_num", this.activity.numberView.getText().toString().replaceAll("\\(", "").replaceAll("\\)", ""));
                } else {
                    contentValues.put("student_num", this.activity.userNumber);
                }
                // qu_id falls back to an empty string when no Qu_ID extra was given.
                if (split != null) {
                    contentValues.put("qu_id", split[i]);
                } else {
                    contentValues.put("qu_id", "");
                }
                // qu_code is set only when split2 was filled, that is when Qu_ID is present.
                if (split2 != null) {
                    contentValues.put("qu_code", split2[i]);
                }
                if (application.getExamName() == null || !(application.getExamName() == null || !application.getExamName().equals(""))) {
                    Log.i("run222", "111111");
                    contentValues.put("create_time", "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                } else {
                    contentValues.put("create_time", application.getExamName());
                }
                contentValues.put("uu_id", DeviceUtils.getUuid());
                contentValues.put("score_status", "0");
                // This replaces the userId put above, so rows in this branch carry
                // application.currentTag as their student_id.
                contentValues.put("student_id", application.currentTag);
                try {
                    contentValues.put("judges_name", URLDecoder.decode(application.getLoginInfo().U_TrueName, "UTF-8"));
                } catch (UnsupportedEncodingException e4) {
                    e4.printStackTrace();
                }
                // Update the unsigned record of this student and mark sheet if one exists, otherwise insert
                if (application.getRecordMaps() != null && application.getRecordMaps().size() > 0) {
                    int i7 = 0;
                    while (i7 < application.getRecordMaps().size()) {
                        Type type = new MarkDataTypeToken(this).getType();
                        // Each record map's "marksheet" value is parsed back into a MarkData from
                        // its string form so that its MS_ID can be compared.
                        MarkSheet.MarkData markData2 = (MarkSheet.MarkData) gson2.fromJson(application.getRecordMaps().get(i7).get("marksheet").toString(), type);
                        String obj = application.getRecordMaps().get(i7).get("Student_ID").toString();
                        // A record matches when its Student_ID equals currentTag and its sheet has
                        // the same MS_ID as sheet i.
                        if (obj.equals(application.currentTag) && markData2.MS_ID.equals(this.activity.markSheet.mark_sheet_list.get(i).MS_ID)) {
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("si_items", json);
                            contentValues.put("create_time", application.getExamName());
                            contentValues2.put("si_score", this.activity.decimalFormat.format(activity.calculateSum(1, i)));
                            contentValues2.put("remark", this.activity.comment);
                            // split and split2 are filled together, so checking split2 covers
                            // both. Without them, both columns are set to empty strings.
                            if (split2 != null) {
                                contentValues2.put("qu_code", split2[i]);
                                contentValues2.put("qu_id", split[i]);
                            } else {
                                contentValues2.put("qu_code", "");
                                contentValues2.put("qu_id", "");
                            }
                            // The where clause selects rows with the login's EU_ID and E_ID, the
                            // currentTag student, image "0" and this sheet's MS_ID. Only the items
                            // JSON, score, remark and question columns change.
                            writableDatabase.update("studentinfo", contentValues2, "eu_id =? " + " and e_id =? " + " and student_id =? " + " and image =? " + " and ms_id =? ", new String[]{application.getLoginInfo().EU_ID, application.getLoginInfo().E_ID, application.currentTag, "0", this.activity.markSheet.mark_sheet_list.get(i).MS_ID});
                            break;
                        }
                        // A new row is inserted only after the last record map has been checked
                        // without a match, because a match breaks out first. With three maps and
                        // no match, the insert runs when i7 is 2.
                        if (i7 == application.getRecordMaps().size() - 1) {
                            Log.i("zzz", "run222 ");
                            writableDatabase.insert("studentinfo", "", contentValues);
                        }
                        i7++;
                    }
                } else {
                    Log.i("zzz", "run333");
                    // A null or empty record map list always inserts a new row.
                    writableDatabase.insert("studentinfo", "", contentValues);
                }
            }
            // The writable database opened in the final iteration is closed after the last sheet
            // is written.
            if (i == this.activity.markSheet.mark_sheet_list.size() - 1) {
                writableDatabase.close();
            }
        }
    }
}
