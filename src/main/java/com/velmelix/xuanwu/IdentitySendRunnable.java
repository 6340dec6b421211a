/*
 * Sends this exam station's identity line over UploadService2's socket client, one second after
 * SocketControlReceiver restarts the socket. It acts only when login info exists and E_Type is 2,
 * 3 or 4. The identity payload is stored in the service's statusText before being sent with a CRLF
 * ending.
 */
package com.velmelix.xuanwu;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

class IdentitySendRunnable implements Runnable {

    IdentitySendRunnable(SocketControlReceiver socketcontrolreceiver,
            GlobalSetting globalsetting) {
        owner = socketcontrolreceiver;
        setting = globalsetting;
    }

    @Override
    public void run()
    {
        // The null checks on login info and E_Type come first, so a session without a type sends
        // nothing.
        if(setting.getLoginInfo() != null && setting.getLoginInfo().E_Type != null && (setting.getLoginInfo().E_Type.equals("2") || setting.getLoginInfo().E_Type.equals("3") || setting.getLoginInfo().E_Type.equals("4")))
        {
            Log.i("UploadService", (new StringBuilder("E_Type: ")).toString());
            Gson gson = new Gson();
            HashMap hashmap = new HashMap();
            hashmap.put("ExamId", setting.getLoginInfo().E_ID);
            hashmap.put("ExamStationId", setting.getLoginInfo().ES_ID);
            hashmap.put("ClientType", "1");
            // The line is "Identity " followed by the JSON map, for example Identity
            // {"ExamId":…,"ExamStationId":…,"ClientType":"1"}.
            owner.service.statusText = (new StringBuilder("Identity ")).append(gson.toJson(hashmap)).toString();
            Log.i("Identity", owner.service.statusText);
            UploadService2.socketClient.send((new StringBuilder(String.valueOf(owner.service.statusText))).append("\r\n").toString());
        }
    }

    final SocketControlReceiver owner;
    final GlobalSetting setting;
}
