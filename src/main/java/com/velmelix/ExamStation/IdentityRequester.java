/*
 * Builds a map of ExamId, ExamStationId and ClientType from the static examStationInfo and
 * serializes it to JSON with Gson. The line "Identity " plus that JSON is handed to an
 * IdentitySendTask on a new thread, so the socket write stays off the thread that posted this
 * runnable.
 */
package com.velmelix.ExamStation;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted one second after the socket restart: tells the server which exam and station this
 * display shows (client type 2), on its own thread.
 */
class IdentityRequester implements Runnable {
    final ExamStationInfoCallback callback;

    IdentityRequester(ExamStationInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without a socket thread there is nothing to send on. examStationInfo is then read
        // without a check, so it must already be set.
        if (NewMainActivity.socketThread == null) {
            return;
        }
        Map<String, String> dic = new HashMap<>();
        dic.put("ExamId", NewMainActivity.examStationInfo.ExamId);
        dic.put("ExamStationId", NewMainActivity.examStationInfo.StationId);
        dic.put("ClientType", "2");
        new Thread(new IdentitySendTask(NewMainActivity.socketThread, "Identity " + new Gson().toJson(dic))).start();
    }
}
