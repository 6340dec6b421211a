/*
 * Receives send-result messages for UploadService2. A message with what == 1 counts as success and
 * interrupts sendMsgThread if one was set. Any other value is only logged.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SendHandler extends Handler {
    Thread sendMsgThread = null;
    final UploadService2 owner;

    SendHandler(UploadService2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String obj = "";
        try {
            Log.i("UploadService", "mhandlerSend接收到msg.what=" + msg.what);
            // A null msg.obj throws here before the what check, so the catch logs it and even a
            // what == 1 message then skips the interrupt.
            obj = msg.obj.toString();
            if (msg.what == 1) {
                if (sendMsgThread != null) {
                    sendMsgThread.interrupt();
                }
                Log.i("UploadService", "handleMessage: 成功");
            } else {
                Log.i("UploadService", "handleMessage: 发送失败");
            }
        } catch (Exception e) {
            Log.i("UploadService", "加载过程出现异常");
            e.printStackTrace();
        }
    }

}
