/*
 * Handles send-result messages: what == 1 interrupts the stored worker thread, if one is set, and
 * logs success; any other value logs a failure.
 */
package com.velmelix.ExamStation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SendResultHandler extends Handler {
    final NewMainActivity activity;
    /**
     * Interrupted on success. While it is null, success is only logged.
     */
    Thread worker = null;

    SendResultHandler(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            Log.i("NewMainActivity", "mhandlerSend接收到msg.what=" + message.what);
            // A null obj throws here, so neither branch runs and the catch block logs it.
            message.obj.toString();
            if (message.what == 1) {
                if (this.worker != null) {
                    this.worker.interrupt();
                }

                Log.i("NewMainActivity", "handleMessage: 成功");
            } else {
                Log.i("NewMainActivity", "handleMessage: 发送失败");
            }
        } catch (Exception e) {
            Log.i("NewMainActivity", "加载过程出现异常");
            e.printStackTrace();
        }

    }
}
