/*
 * Completes a StudentMiss report. When the HTTP call succeeds with result "1", the owning task's
 * original message is forwarded to socketClient with a CRLF terminator. Other results and request
 * errors send nothing.
 */
package com.velmelix.xuanwu;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class StudentMissCallback implements FutureCallback<JsonObject> {
    final SocketMessageTask owner;

    StudentMissCallback(SocketMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        if (e == null) {
            // A reply without a result field makes get return null, and getAsString then throws.
            String status = result.get("result").getAsString();
            if (status != null) {
                if (status.equals("1")) {
                    UploadService2.socketClient.send(owner.message + "\r\n");
                }
            }
        }
    }
}
