/*
 * Keeps the socket's life in two pieces of UploadService state, the static socketClient and the
 * paused flag. With paused true, the next broadcast from a type 2 to 4 login reconnects; with it
 * false, broadcasts carry text. The receiver itself is the Runnable posted for the delayed
 * identity message.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.tormeza.model.LoginInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * UploadService's receiver for "com.upload.BroadcastReceiver": "stopSocket" stops the socket
 * client; otherwise, for exam types 2 to 4, the first broadcast starts the client (identifying
 * this judge one second later) and later ones send their "sendContent" line.
 */
class UploadActionReceiver extends MyBroadcastReceiver implements Runnable {
    final UploadService service;

    UploadActionReceiver(UploadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Checked before the exam type, so a stop works for any login. paused is set even when
        // there is no client, so the next qualifying broadcast starts one.
        if ("stopSocket".equals(intent.getStringExtra("stopSocket"))) {
            if (UploadService.socketClient != null)
                service.stopSocket();
            service.paused = true;
            return;
        }
        LoginInfoType info = ((GlobalSetting) service.getApplication()).getLoginInfo();
        if (info == null || !("2".equals(info.E_Type) || "3".equals(info.E_Type) || "4".equals(info.E_Type)))
            return;
        if (service.paused) {
            service.initHandlers();
            service.startSocket();
            // new Handler() binds to the looper of the thread running onReceive. The content of
            // this first broadcast is not sent.
            new Handler().postDelayed(this, 1000L);
            service.paused = false;
        } else if (intent.getStringExtra("sendContent") != null && UploadService.socketClient != null) {
            UploadService.socketClient.send(intent.getStringExtra("sendContent") + "\r\n");
        }
    }

    /** Sends "Identity {ExamId, ExamStationId, ClientType 1}". */
    @Override
    public void run() {
        LoginInfoType info = ((GlobalSetting) service.getApplication()).getLoginInfo();
        // The client may have been stopped during the one-second wait.
        if (UploadService.socketClient == null || info == null)
            return;
        Map<String, String> map = new HashMap<>();
        map.put("ExamId", info.E_ID);
        map.put("ExamStationId", info.ES_ID);
        map.put("ClientType", "1");
        UploadService.socketClient.send("Identity " + new Gson().toJson(map) + "\r\n");
    }
}
