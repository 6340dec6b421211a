/*
 * Handles each single-record upload reply and drives a sequential loop. On success the head record
 * is deleted locally, the list, count and progress are refreshed, and uploadFirstRecord sends the
 * next one. Any other reply or a network error stops the loop, shows a message and dismisses the
 * progress dialog, leaving the remaining records in place.
 */
package com.velmelix.xuanwu;

import android.widget.Toast;

import com.async.http.callback.ResponseCallback;
import com.google.gson.JsonObject;

class UploadCallback implements ResponseCallback<JsonObject> {
    final offlineResults owner;

    UploadCallback(offlineResults offlineresults) {
        owner = offlineresults;
    }

    @Override
    public void onComplete(Exception exception, JsonObject jsonobject) {
        if (exception != null) {
            Toast.makeText(owner, "网络连接异常", Toast.LENGTH_LONG).show();
            owner.progressDialog.dismiss();
            return;
        }
        String status = jsonobject.get("result").getAsString();
        if (status.equals("1")) {
            // The id is read before the head record is removed, so the matching database row is
            // the one deleted.
            owner.deleteRecord(owner.records.get(0).get("id").toString());
            owner.records.remove(0);
            owner.countText.setText("(" + owner.records.size() + "人次)");
            owner.adapter.setItems(owner.records);
            // Progress counts uploaded records: with pendingCount 5 and 4 records left, the bar
            // shows 1.
            owner.progressDialog.setProgress(owner.pendingCount
                    - owner.records.size());
            owner.uploadFirstRecord();
            return;
        }
        if (status.equals("2")) {
            owner.deleteRecord(owner.records.get(0).get("id").toString());
            owner.records.remove(0);
            owner.countText.setText("(" + owner.records.size() + "人次)");
            owner.adapter.setItems(owner.records);
            owner.progressDialog.setProgress(owner.records.size()
                    / owner.pendingCount);
            owner.uploadFirstRecord();
            return;
        }
        if (jsonobject.get("msg") == null
                || jsonobject.get("msg").getAsString().equals(""))
            Toast.makeText(owner, "数据异常", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(owner, jsonobject.get("msg").getAsString().toString(), Toast.LENGTH_LONG).show();
        owner.progressDialog.dismiss();
    }
}
