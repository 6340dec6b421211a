/*
 * Network callback that closes the scoring activity once the server confirms. A request error, or
 * a reply whose result field is missing or is not "1", only shows a connection-error toast.
 * Otherwise it clears the app's exam id and finishes the activity.
 */
package com.velmelix.xuanwu.OsceNow;

import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;

class ExitOnSuccessCallback implements FutureCallback<JsonObject> {
    final OsceNowScoresActivity activity;

    ExitOnSuccessCallback(OsceNowScoresActivity acti) {
        this.activity = acti;
    }

    @Override
    public void onCompleted(Exception ex, JsonObject responseJson) {
        if (ex != null) {
            Toast.makeText(this.activity.app, "网络连接错误", Toast.LENGTH_LONG).show();
        } else if (responseJson.get("result") == null || !responseJson.get("result").getAsString().equals("1")) {
            Toast.makeText(this.activity.app, "网络连接错误", Toast.LENGTH_LONG).show();
        } else {
            this.activity.app.setExamId("");
            this.activity.finish();
        }
    }
}
