/*
 * Writes one text to the owner's socket on a worker thread started by SocketClientThread.send. It
 * reports the outcome to the owner's sendHandler, with what 1 after writing and what 0 when there
 * is no socket. In the second case it also marks a reconnect as pending and connects under the
 * owner's lock.
 */
package com.velmelix.xuanwu.tools;

import android.os.Message;
import android.util.Log;

class SocketSendTask implements Runnable {
    final SocketClientThread owner;

    final String sendText;

    SocketSendTask(SocketClientThread owner, String sendText) {
        this.owner = owner;
        this.sendText = sendText;
    }

    @Override
    public void run() {
        try {
            if (this.owner.socket != null) {
                Log.i(this.owner.sendTag, "发送" + this.sendText + "至" +
                        this.owner.socket.getInetAddress().getHostAddress() + ":" + String.valueOf(this.owner.socket.getPort()));
                // print adds no line end, so callers append their own, as IdentitySendTask does
                // with "\r\n".
                this.owner.writer.print(this.sendText);
                this.owner.writer.flush();
                Log.i(this.owner.sendTag, "发送成功");
                Message msg = this.owner.sendHandler.obtainMessage();
                msg.obj = this.sendText;
                msg.what = 1;
                this.owner.sendHandler.sendMessage(msg);
            } else {
                Log.i(this.owner.TAG, "client 不存在");
                Message msg = this.owner.sendHandler.obtainMessage();
                msg.obj = this.sendText;
                msg.what = 0;
                this.owner.sendHandler.sendMessage(msg);
                Log.i(this.owner.TAG, "连接不存在重新连接");
                // With this flag set, a successful connect also sends the identity line and then
                // clears the flag.
                this.owner.reconnectPending = true;
                // Connects on this send thread unless the reader thread has connected meanwhile;
                // the unsent text is not retried.
                synchronized (this.owner) {
                    if (this.owner.socket == null) {
                        this.owner.connect();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged; if one occurs before sendMessage, the handler gets no
            // message.
            Log.i(this.owner.sendTag, "send error");
            e.printStackTrace();
        } finally {
            Log.i(this.owner.sendTag, "发送完毕");
        }
    }
}
