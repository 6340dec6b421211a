/*
 * Handles the reply to the arrival request. A failed request shows a "请检查网络" toast. A result of
 * "1" sends a local "getNewStudentData" broadcast to in-app receivers registered for that action.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class ArriveResultCallback implements FutureCallback<JsonObject> {
    final ArriveConfirmListener parent;

    ArriveResultCallback(ArriveConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception exception, JsonObject jsonObject) {
        String asString;
        // jsonObject is not read on failure, so the early return must come before the reply is
        // inspected.
        if (exception != null) {
            Toast.makeText(this.parent.parent.adapter.globalSetting, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        asString = jsonObject.get("result").getAsString();
        // Any result other than "1" ends here silently, with no message and no broadcast.
        if (asString != null && asString.equals("1")) {
            Intent intent = new Intent();
            intent.setAction("getNewStudentData");
            LocalBroadcastManager.getInstance(this.parent.parent.adapter.context).sendBroadcast(intent);
        }
    }
}
