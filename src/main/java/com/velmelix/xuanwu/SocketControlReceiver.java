/*
 * Broadcast receiver for UploadService2 that stops, restarts or writes to the socket client. A
 * stopSocket extra closes the client and sets resumeFlag. The next broadcast, for a login with
 * E_Type 2, 3 or 4, then reinitialises handlers, starts the client and sends the identity line one
 * second later. While resumeFlag is false, a sendContent extra is sent on a new SocketMessageTask
 * thread.
 */
package com.velmelix.xuanwu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

class SocketControlReceiver extends MyBroadcastReceiver {

    @Override
    @SuppressLint("HandlerLeak")
    public void onReceive(Context context1, Intent intent)
    {
        super.onReceive(context1, intent);
        // A new SocketReplyHandler replaces the previous one on every broadcast, stop requests
        // included.
        service.handler = new SocketReplyHandler(this);
        GlobalSetting globalsetting = (GlobalSetting)service.getApplication();
        if(intent.getStringExtra("stopSocket") != null && intent.getStringExtra("stopSocket").equals("stopSocket"))
        {
            if(UploadService2.socketClient != null)
                service.stopSocketClient();
            Log.i("stopSocket", "stopSocket");
            // Setting this flag makes the next qualifying broadcast reconnect instead of sending
            // content.
            service.resumeFlag = true;
            return;
        }
        if(globalsetting.getLoginInfo() != null && (globalsetting.getLoginInfo().E_Type.equals("2") || globalsetting.getLoginInfo().E_Type.equals("3") || globalsetting.getLoginInfo().E_Type.equals("4")))
            if(service.resumeFlag)
            {
                service.initHandlers();
                service.startSocketClient();
                Log.i("startSocket123", "startSocket");
                (new Handler()).postDelayed(new IdentitySendRunnable(this, globalsetting), 1000L);
                service.resumeFlag = false;
            } else
            {
                String s = intent.getStringExtra("sendContent");
                if(s != null)
                    (new Thread(new SocketMessageTask(this, s, globalsetting))).start();
            }
    }

    final UploadService2 service;

    SocketControlReceiver(UploadService2 uploadservice2)
    {
        super();
        service = uploadservice2;
    }
}
