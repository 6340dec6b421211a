/*
 * Handler that SocketControlReceiver creates on each broadcast. Each message carrying an obj
 * starts a thread running TimeSendRunnable, which sends the message's "time" value over the
 * socket.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;

class SocketReplyHandler extends Handler {

    final SocketControlReceiver owner;

    SocketReplyHandler(SocketControlReceiver socketcontrolreceiver)
    {
        super();
        owner = socketcontrolreceiver;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.obj != null)
            (new Thread(new TimeSendRunnable(this, message))).start();
    }
}
