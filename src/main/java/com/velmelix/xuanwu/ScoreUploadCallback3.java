/*
 * Applies the server's reply to a first-time score upload for one student and exam. It reconciles
 * the local studentinfo table, the shared itemList on GlobalSetting and the service's
 * isAllUploaded gate. The result field picks the branch: "1" deletes the matching rows and marks
 * the student's list entry. "-1" keeps the row, shows a toast, sets score_status 2 and copies the
 * local si_score into the list. "0" and "-2" set score_status 1. Any parsed result is followed by
 * a MainLayoutUpload broadcast. Accepted results advance uploadIndex, which drives the completion
 * broadcast.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class ScoreUploadCallback3 implements FutureCallback<JsonObject> {
    final UploadService2 owner;
    final SQLiteDatabase database;
    final String[] columns;
    final String studentId;
    final String examId;
    final String euId;
    final String msId;
    final GlobalSetting globalSetting;
    final String rowId;
    final Cursor cursor;

    ScoreUploadCallback3(UploadService2 owner, SQLiteDatabase database, String[] columns, String studentId, String examId, String euId, String msId, GlobalSetting globalSetting, String rowId, Cursor cursor) {
        this.owner = owner;
        this.database = database;
        this.columns = columns;
        this.studentId = studentId;
        this.examId = examId;
        this.euId = euId;
        this.msId = msId;
        this.globalSetting = globalSetting;
        this.rowId = rowId;
        this.cursor = cursor;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        if (e == null) {
            Log.i("bingfa", result + "");
            String str = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                str = jsonObject.getString("result");
                Log.i("UploadService", "onCompleted: " + str + (str.equals("1")));
                // This local cursor, which shadows the field of the same name, fetches the first
                // row for this student and exam so si_score can be read. Only the "1" and "-1"
                // branches read from it and close it.
                Cursor cursor = database.query("studentinfo", columns, "student_id = ? and e_id =? ", new String[]{studentId, examId}, null, null, null);
                cursor.moveToFirst();
                if (str.equals("1")) {
                    Log.d("delete", studentId);
                    String si_score = cursor.getString(cursor.getColumnIndex("si_score"));
                    cursor.close();
                    // Removes every local row matching this exam unit, exam, student and ms_id
                    // whose image column is not "0".
                    database.delete("studentinfo", "eu_id =?  and e_id =?  and image !=?  and student_id =?  and ms_id =? ", new String[]{euId, examId, "0", studentId, msId});
                    // When totalCount is above 1, the next upload is chained and the gate stays
                    // false. Otherwise the gate is reopened for the timer tick.
                    if (owner.totalCount > 1) {
                        owner.uploadDoubleScores();
                        owner.isAllUploaded = false;
                    } else {
                        owner.isAllUploaded = true;
                    }
                    // Marks each itemList entry for this student with the fixed status text, but
                    // only when the logged-in EU_ID equals euId.
                    GlobalSetting application = (GlobalSetting) owner.getApplication();
                    Iterator<HashMap<String, Object>> iterator = application.itemList.iterator();
                    while ((iterator).hasNext()) {
                        HashMap<String, Object> map = iterator.next();
                        String U_ID = (String) map.get("U_ID");
                        if (studentId.equals(U_ID) && euId.equals(application
                                .getLoginInfo().EU_ID)) {
                            map.put("itemZhuangtai", "已考");

                        }
                    }
                    // This broadcast is followed by a second, identical one after the branch
                    // chain, so branch "1" notifies MainLayoutUpload twice.
                    Intent intent = new Intent("com.tellyes.osce.MainLayoutUpload");
                    LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(intent);
                } else if (str.equals("-1")) {
                    // Result "-1" keeps the row, shows a long toast with GlobalSetting as the
                    // context, and records the local score.
                    Log.i("doubleScore", "重复的成绩");
                    Toast.makeText(globalSetting, "考试成绩重复提交，请联系考务。", Toast.LENGTH_LONG).show();
                    String si_score = cursor.getString(cursor.getColumnIndex("si_score"));
                    cursor.close();

                    GlobalSetting application = (GlobalSetting) owner.getApplication();//获取全局变量
                    if (application.itemList != null) {
                        Iterator<HashMap<String, Object>> iterator = application.itemList.iterator();
                        while ((iterator).hasNext()) {
                            HashMap<String, Object> map = iterator.next();
                            String U_ID = (String) map.get("U_ID");
                            // Here entries are matched on examId against the login's E_ID rather
                            // than on EU_ID, and itemFenshu also receives the local si_score.
                            if (studentId.equals(U_ID) && examId.equals(application
                                    .getLoginInfo().E_ID)) {
                                map.put("itemZhuangtai", "已考");
                                map.put("itemFenshu", si_score);
                            }
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("score_status", "2");
                    // score_status 2 on this row's _id separates the -1 case from the score_status
                    // 1 that "0" and "-2" write.
                    database.update("studentinfo", values, "_id =? ", new String[]{rowId});

                    owner.isAllUploaded = true;

                    if (owner.getTopActivityName().equals("com.velmelix.xuanwu.ResponseActivity")) {
                        Intent intent = new Intent();
                        intent.setAction("com.tormeza.MainActivity1");
                        owner.sendBroadcast(intent);
                    } else if (owner.getTopActivityName().equals("com.velmelix.xuanwu.MainActivity1")) {


                    }
                } else if (str.equals("0")) {
                    // Results "0" and "-2" are handled the same way: the gate is reopened,
                    // score_status is set to 1 and the row is kept.
                    owner.isAllUploaded = true;
                    ContentValues values = new ContentValues();
                    values.put("score_status", "1");
                    database.update("studentinfo", values, "_id =? ", new String[]{rowId});

                } else if (str.equals("-2")) {

                    owner.isAllUploaded = true;
                    ContentValues values = new ContentValues();
                    values.put("score_status", "1");
                    database.update("studentinfo", values, "_id =? ", new String[]{rowId});

                }
                // This is sent for every parsed result, including unrecognised values, but is
                // skipped when an exception is thrown earlier in the try.
                Intent intent = new Intent("com.tellyes.osce.MainLayoutUpload");
                LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(intent);
            } catch (Exception err) {
                // If the exception happens after str was read, for example in a database call, str
                // stays set and the index and broadcast steps below still run.
                System.out.println(err);
                Log.i("delete321", err + "");
            }

            // str is null when parsing fails; the queue is then freed for the next tick.
            if (str == null) {
                owner.isAllUploaded = true;
                return;
            }
            if (str.equals("1")) {
                // Only "1" counts toward uploadIndex. A "-1" duplicate still lets the completion
                // check below run.
                owner.uploadIndex++;
            }

            // cursor here is the constructor's field, not the query cursor closed above.
            // Completion therefore compares uploadIndex with the row count of the cursor passed
            // in.
            if (cursor.getCount() == owner.uploadIndex && !(str.equals("0"))) {
                owner.lastIntent.setAction("com.upload.BroadcastReceiver");
                owner.lastIntent.putExtra("completed", "completed");
                Log.i("UploadService", "findAllScore: completed");
                LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(owner.lastIntent);
            }
            // Progress is reported with a fresh offlineScoreCounts intent rather than lastIntent,
            // so no completed extra is carried along.
            if (!(str.equals("0"))) {
                Intent mIntent = new Intent();
                mIntent.setAction("offlineScoreCounts");
                LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(mIntent);
            }
        } else {
            // A request error only reopens the gate and does not touch the database.
            owner.isAllUploaded = true;
        }
    }
}
