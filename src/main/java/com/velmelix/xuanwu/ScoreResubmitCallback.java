/*
 * Applies the server's reply to a resubmitted score for one studentinfo row. It updates the local
 * database, the owning UploadService2's upload state and any listeners. The reply's result field
 * picks the branch: "1" accepts the row, "2" re-tags an e_id -1 row, and "0" only marks
 * score_status. isAllUploaded acts as a gate, because the timer tick calls uploadDoubleScores only
 * while it is true. The recognised results, parse failures and request errors each either set the
 * gate true or chain the next upload and leave it false.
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

import org.json.JSONObject;

class ScoreResubmitCallback implements FutureCallback<JsonObject> {
    final UploadService2 owner;
    final SQLiteDatabase database;
    final String studentId;
    final String rowId;
    final Cursor cursor;
    final String examId;
    final String uuid;

    ScoreResubmitCallback(UploadService2 owner, SQLiteDatabase database, String studentId, String rowId,
                          Cursor cursor, String examId, String uuid) {
        this.owner = owner;
        this.database = database;
        this.studentId = studentId;
        this.rowId = rowId;
        this.cursor = cursor;
        this.examId = examId;
        this.uuid = uuid;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        Log.i("suishilian", result + "");
        if (e == null) {
            String str = null;
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                // getString throws if the reply has no result field, which sends control to the
                // catch with str still null.
                str = jsonObject.getString("result");
                Log.i("UploadService", "onCompleted: " + str + (str.equals("1")));
                if (str.equals("1")) {
                    ContentValues values = new ContentValues();
                    values.put("e_id", "-2");
                    values.put("score_status", "1");
                    // The update is keyed on both student_id and the row's _id, so only this exact
                    // row gets e_id -2 and score_status 1.
                    database.update("studentinfo", values, "student_id =?  and _id =? ", new String[]{studentId, rowId});
                    Log.i("suishi1", "e_id---" + cursor.getString(cursor.getColumnIndex("e_id")) + "-------stuName----" + cursor.getString(cursor.getColumnIndex("student_name")));
                    Intent intent = new Intent();
                    intent.putExtra("id", rowId);
                    intent.setAction("scoredFragment");
                    LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(intent);
                    // When totalCount is above 1 (for example 3), the next upload is chained at
                    // once and the gate stays closed. When it is 1 or less, the gate is reopened
                    // for the timer.
                    if (owner.totalCount > 1) {
                        owner.uploadDoubleScores();
                        owner.isAllUploaded = false;
                    } else {
                        owner.isAllUploaded = true;
                    }
                } else if (str.equals("2")) {
                    owner.isAllUploaded = true;
                    Log.i("hhehehehe", cursor.getString(cursor.getColumnIndex("eu_id")) + "------" + cursor.getString(cursor.getColumnIndex("e_id")) + "-----------" + examId);
                    ContentValues values = new ContentValues();
                    values.put("e_id", "-2");
                    database.update("studentinfo", values, "e_id =?  and student_id =?  and _id =? ", new String[]{"-1", cursor.getString(cursor.getColumnIndex("student_id")), cursor.getString(cursor.getColumnIndex("_id"))});
                    Log.i("suishi2", cursor.getString(cursor.getColumnIndex("e_id")) + "");
                    // If ResponseActivity is on top, a global sendBroadcast (not
                    // LocalBroadcastManager) asks the main screen to refresh.
                    if (owner.getTopActivityName().equals("com.velmelix.xuanwu.ResponseActivity")) {
                        Intent intent = new Intent();
                        intent.setAction("com.tormeza.MainActivity1");
                        owner.sendBroadcast(intent);
                    } else if (owner.getTopActivityName().equals("com.velmelix.xuanwu.MainActivity1")) {


                    }
                } else if (str.equals("0")) {
                    // Result "0" only sets score_status 1 on the cursor's _id row. The completion
                    // and progress broadcasts below both skip "0".
                    owner.isAllUploaded = true;
                    ContentValues values = new ContentValues();
                    values.put("score_status", "1");
                    database.update("studentinfo", values, "_id =? ", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});

                }
            } catch (Exception err) {
                // Parse failures free the queue; str stays null and matches none of the checks below.
                owner.isAllUploaded = true;
                System.out.println(err);
            }

            if ("1".equals(str)) {
                // Only accepted scores advance uploadIndex. This is shared service state that is
                // compared with the cursor's row count below.
                owner.uploadIndex++;
            }

            // Completion is announced when uploadIndex equals the cursor's row count, for example
            // 4 for a 4-row cursor. A null or "0" result never triggers it.
            if (cursor.getCount() == owner.uploadIndex && str != null && !str.equals("0")) {
                owner.lastIntent.setAction("com.upload.BroadcastReceiver");
                owner.lastIntent.putExtra("completed", "completed");
                Log.i("UploadService", "findAllScore: completed");
                LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(owner.lastIntent);
            }
            if (str != null && !str.equals("0")) {
                // The same lastIntent object is reused, so it still carries the completed extra if
                // that was added just above, along with this upload's UUID.
                owner.lastIntent.setAction(owner.nowScoreAction);
                owner.lastIntent.putExtra("UUId", uuid);
                LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(owner.lastIntent);
            }
        } else {
            // A failed request only reopens the gate and leaves the database untouched.
            owner.isAllUploaded = true;
        }
    }
}
