/*
 * Runs on its own thread and sends the message bundle's "time" string plus CRLF over
 * UploadService2's socket client; a missing key sends the text "null".
 */
package com.velmelix.xuanwu;

import android.os.Message;

class TimeSendRunnable implements Runnable {

    TimeSendRunnable(SocketReplyHandler socketreplyhandler, Message message)
    {
        owner = socketreplyhandler;
        this.message = message;
    }

    @Override
    public void run()
    {
        UploadService2.socketClient.send((new StringBuilder(String.valueOf(message.getData().getString("time")))).append("\r\n").toString());
    }

    final SocketReplyHandler owner;
    final Message message;
}
