package com.velmelix.xuanwu;

import com.google.gson.JsonObject;

/**
 * Forwards the original StudentMiss message only when the server confirms it.
 */
class StudentMissCallback implements com.a.a.b.g<JsonObject> {
    final SocketMessageTask owner;

    StudentMissCallback(SocketMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(Exception e, JsonObject result) {
        if (e == null) {
            // A missing "result" key makes get return null and this line throw.
            String status = result.get("result").getAsString();
            if (status != null) {
                // Only status "1" forwards; errors and other codes drop the message.
                if (status.equals("1")) {
                    UploadService2.socketClient.send(owner.message + "\r\n");
                }
            }
        }
    }
}
