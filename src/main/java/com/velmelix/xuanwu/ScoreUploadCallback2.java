/*
 * Handles the server reply for one double-score upload from UploadService. Every reply raises
 * failedCount. The student's row is then queried again by student_id and e_id to read si_score.
 * Results "1" and "-1" delete the stored rows and copy the score into GlobalSetting.itemList,
 * which the UI list shows. Results "0" and "-2" keep the row and set its score_status to 1. After
 * any parsed result, successes are counted against the size of scoreCursor, and the completion and
 * offline-count broadcasts follow.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class ScoreUploadCallback2
    implements FutureCallback<JsonObject> {

    @Override
    public void onCompleted(Exception exception, JsonObject jsonobject)
    {
        // This is counted for every reply, including failures, so ScheduledCheckTask can tell when
        // the batch has finished.
        uploadService1.failedCount = 1 + uploadService1.failedCount;
        Log.i("doubleScore", (new StringBuilder(String.valueOf(uploadService1.failedCount))).append("网络返回成绩").append(jsonobject).toString());
        if(exception == null)
        {
            Log.i("bingfa", (new StringBuilder("")).append(jsonobject).toString());
            String result = null;
            try
            {
                result = (new JSONObject(jsonobject.toString())).getString("result");
                Log.i("UploadService", (new StringBuilder("onCompleted: ")).append(result).append(result.equals("1")).toString());
                // If no row matches, reading si_score throws inside the try. Because result was
                // already parsed, the counting steps after the catch still run.
                Cursor cursor1 = db.query("studentinfo", columns, "student_id = ? and e_id =? ", new String[] {
                    studentId, examId
                }, null, null, null);
                cursor1.moveToFirst();
                if(result.equals("1"))
                {
                    Log.d("delete", studentId);
                    // The score is read before the cursor is closed, because it cannot be read
                    // afterwards.
                    String score = cursor1.getString(cursor1.getColumnIndex("si_score"));
                    cursor1.close();
                    // Only this student's rows for this eu_id and exam are deleted, and only those
                    // whose image is not "0".
                    db.delete("studentinfo", "eu_id =?  and e_id =?  and image !=?  and student_id =? ", new String[] {
                        euId, examId, "0", studentId
                    });
                    GlobalSetting globalsetting1 = (GlobalSetting)uploadService1.getApplication();
                    HashMap hashmap1;
                    for(Iterator iterator = globalsetting1.itemList.iterator(); iterator.hasNext();)
                    {
                        hashmap1 = (HashMap)iterator.next();
                        // List entries are matched by U_ID, and only while the logged-in EU_ID
                        // equals this upload's euId; otherwise no entry changes.
                        if(studentId.equals((String)hashmap1.get("U_ID")) && euId.equals(globalsetting1.getLoginInfo().EU_ID))
                        {
                            hashmap1.put("itemZhuangtai", "已考");
                            hashmap1.put("itemFenshu", score);
                        }
                    }

                    Intent intent1 = new Intent("com.tellyes.osce.MainLayoutUpload");
                    LocalBroadcastManager.getInstance(uploadService1.getApplicationContext()).sendBroadcast(intent1);
                } else
                if(result.equals("-1"))
                {
                    // A "-1" reply updates local state the same way as success, but uploadedCount
                    // is not raised for it below.
                    Log.i("doubleScore", "重复的成绩");
                    String score = cursor1.getString(cursor1.getColumnIndex("si_score"));
                    cursor1.close();
                    GlobalSetting globalsetting = (GlobalSetting)uploadService1.getApplication();
                    if(globalsetting.itemList != null)
                    {
                        HashMap hashmap;
                        for(Iterator iterator = globalsetting.itemList.iterator(); iterator.hasNext();)
                        {
                            hashmap = (HashMap)iterator.next();
                            // This branch compares the exam id, not EU_ID, with the login info.
                            if(studentId.equals((String)hashmap.get("U_ID")) && examId.equals(globalsetting.getLoginInfo().E_ID))
                            {
                                hashmap.put("itemZhuangtai", "已考");
                                hashmap.put("itemFenshu", score);
                            }
                        }

                    }
                    db.delete("studentinfo", "eu_id =?  and e_id =?  and image !=?  and student_id =? ", new String[] {
                        euId, examId, "0", studentId
                    });
                    // The refresh broadcast goes out only while ResponseActivity is the top
                    // activity.
                    if(uploadService1.getTopActivityName().equals("com.velmelix.xuanwu.ResponseActivity"))
                    {
                        Intent refreshIntent = new Intent();
                        refreshIntent.setAction("com.tormeza.MainActivity1");
                        uploadService1.sendBroadcast(refreshIntent);
                    } else
                    if(uploadService1.getTopActivityName().equals("com.velmelix.xuanwu.MainActivity1"))
                    {
                    }
                } else
                if(result.equals("0"))
                {
                    // For "0" and "-2" the row is kept and only flagged with score_status 1.
                    ContentValues contentvalues1 = new ContentValues();
                    contentvalues1.put("score_status", "1");
                    db.update("studentinfo", contentvalues1, "_id =? ", new String[] {
                        rowId
                    });
                } else
                if(result.equals("-2"))
                {
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("score_status", "1");
                    db.update("studentinfo", contentvalues, "_id =? ", new String[] {
                        rowId
                    });
                }
                // This broadcast is sent after every parsed result, so a "1" result sends it
                // twice.
                Intent intent = new Intent("com.tellyes.osce.MainLayoutUpload");
                LocalBroadcastManager.getInstance(uploadService1.getApplicationContext()).sendBroadcast(intent);
            }
            catch(Exception exception2)
            {
                System.out.println(exception2);
                Log.i("delete321", (new StringBuilder("")).append(exception2).toString());
            }
            // Nothing more to do if the reply could not be parsed, because result is still null.
            if(result == null)
                return;
            if(result.equals("1"))
                uploadService1.uploadedCount = 1 + uploadService1.uploadedCount;
            // Example: with 4 rows in scoreCursor, four "1" replies make uploadedCount 4 and send
            // completed. A last reply of "0" withholds the broadcast even when the count matches.
            if(scoreCursor.getCount() == uploadService1.uploadedCount && !result.equals("0"))
            {
                uploadService1.uploadIntent.setAction("com.upload.BroadcastReceiver");
                uploadService1.uploadIntent.putExtra("completed", "completed");
                Log.i("UploadService", "findAllScore: completed");
                LocalBroadcastManager.getInstance(uploadService1.getApplicationContext()).sendBroadcast(uploadService1.uploadIntent);
            }
            // Any parsed result other than "0" asks listeners to recount offline scores.
            if(!result.equals("0"))
            {
                Intent intent2 = new Intent();
                intent2.setAction("offlineScoreCounts");
                LocalBroadcastManager.getInstance(uploadService1.getApplicationContext()).sendBroadcast(intent2);
            }
        }
    }

    final String columns[];
    final SQLiteDatabase db;
    final Cursor scoreCursor;
    final String examId;
    final String euId;
    final String studentId;
    final String rowId;
    final UploadService uploadService1;

    /**
     * columnNames is the projection used for the requery. Only the count of scoreCursor is read
     * here.
     */
    ScoreUploadCallback2(UploadService uploadservice, SQLiteDatabase sqlitedatabase, String columnNames[], String studentid, String examid, String euid, String rowid, Cursor cursor)
    {
        uploadService1 = uploadservice;
        db = sqlitedatabase;
        columns = columnNames;
        studentId = studentid;
        examId = examid;
        euId = euid;
        rowId = rowid;
        scoreCursor = cursor;
    }
}
