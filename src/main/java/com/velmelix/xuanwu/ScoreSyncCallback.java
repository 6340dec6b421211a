/*
 * Handles the server reply for one uploaded score row of UploadService. Every reply raises
 * failedCount, which ScheduledCheckTask compares with totalCount. A result of "1" sets the row's
 * e_id to -2 and score_status to 1 and counts it in uploadedCount. A result of "2" only moves a
 * row whose e_id is -1 to -2, and may broadcast a refresh. When uploadedCount equals the row count
 * of scoreCursor, a completed broadcast is sent through the service's uploadIntent.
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

class ScoreSyncCallback
    implements FutureCallback<JsonObject> {

    @Override
    public void onCompleted(Exception exception, JsonObject jsonobject)
    {
        // This is raised before the error check, so network failures also count toward finishing
        // the batch.
        service.failedCount = 1 + service.failedCount;
        if(exception == null)
        {
            String result = null;
            try
            {
                // A reply without a result key throws; the catch below logs it and result stays
                // null, which blocks both the counter and the completion check.
                result = (new JSONObject(jsonobject.toString())).getString("result");
                Log.i("UploadService", (new StringBuilder("onCompleted: ")).append(result).append(result.equals("1")).toString());
                if(result.equals("1"))
                {
                    Log.d("delete", studentLabel);
                    ContentValues contentvalues1 = new ContentValues();
                    contentvalues1.put("e_id", "-2");
                    contentvalues1.put("score_status", "1");
                    // Matching on both student_id and _id limits the update to this one row, even
                    // when the student has several rows.
                    database.update("studentinfo", contentvalues1, "student_id =?  and _id =? ", new String[] {
                        studentId, rowId
                    });
                    Log.i("suishi1", (new StringBuilder("e_id---")).append(scoreCursor.getString(scoreCursor.getColumnIndex("e_id"))).append("-------stuName----").append(scoreCursor.getString(scoreCursor.getColumnIndex("student_name"))).toString());
                } else
                if(result.equals("2"))
                {
                    Log.i("hhehehehe", (new StringBuilder(scoreCursor.getString(scoreCursor.getColumnIndex("eu_id")))).append("------").append(scoreCursor.getString(scoreCursor.getColumnIndex("e_id"))).append("-----------").append(studentLabel).toString());
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("e_id", "-2");
                    // The e_id = -1 condition leaves rows with any other e_id untouched, and
                    // score_status is not set here, so such a row is not counted as uploaded.
                    database.update("studentinfo", contentvalues, "e_id =?  and student_id =?  and _id =? ", new String[] {
                        "-1", studentId, rowId
                    });
                    Log.i("suishi2", (new StringBuilder("")).append(scoreCursor.getString(scoreCursor.getColumnIndex("e_id"))).toString());
                    // The com.tormeza.MainActivity1 broadcast is sent only when ResponseActivity
                    // is on top; for any other top activity nothing is sent.
                    if(service.getTopActivityName().equals("com.velmelix.xuanwu.ResponseActivity"))
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.tormeza.MainActivity1");
                        service.sendBroadcast(intent);
                    } else
                    if(service.getTopActivityName().equals("com.velmelix.xuanwu.MainActivity1"))
                    {
                    }
                } else
                if(result.equals("0"));
            }
            catch(Exception exception1)
            {
                System.out.println(exception1);
            }
            // This check sits outside the try, so it sees whatever was parsed; a null result
            // compares false with "1".equals.
            if("1".equals(result))
                service.uploadedCount = 1 + service.uploadedCount;
            // Example: with a cursor of 3 rows, the third "1" reply brings uploadedCount to 3 and
            // fires completion. A last reply of "0", or an unparsed one, does not.
            if(scoreCursor.getCount() == service.uploadedCount && result != null && !result.equals("0"))
            {
                service.uploadIntent.setAction("com.upload.BroadcastReceiver");
                service.uploadIntent.putExtra("completed", "completed");
                Log.i("UploadService", "findAllScore: completed");
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(service.uploadIntent);
            }
        }
    }

    final SQLiteDatabase database;
    final Cursor scoreCursor;
    final UploadService service;
    final String studentLabel;
    final String studentId;
    final String rowId;

    ScoreSyncCallback(UploadService uploadservice, String label, SQLiteDatabase sqlitedatabase, String studentid, String rowid, Cursor cursor)
    {
        service = uploadservice;
        studentLabel = label;
        database = sqlitedatabase;
        studentId = studentid;
        rowId = rowid;
        scoreCursor = cursor;
    }
}
