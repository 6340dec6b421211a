/*
 * Sends the stored identity text, with "\r\n" appended as a line end, through
 * UploadService2.socketClient; when that client is null the task does nothing.
 */
package com.velmelix.xuanwu.tools;

import com.velmelix.xuanwu.UploadService2;

class IdentitySendTask implements Runnable {
    final SocketClientThread owner;

    final String socketInfoJson;

    IdentitySendTask(SocketClientThread owner, String socketInfoJson) {
        this.owner = owner;
        this.socketInfoJson = socketInfoJson;
    }

    @Override
    public void run() {
        if (UploadService2.socketClient != null)
            UploadService2.socketClient.send(this.socketInfoJson + "\r\n");
    }
}
