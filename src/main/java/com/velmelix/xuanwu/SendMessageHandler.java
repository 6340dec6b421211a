/*
 * Handler for UploadService's send results. A message with what equal to 1 counts as success and
 * interrupts the worker thread if one was assigned; any other value is only logged.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SendMessageHandler extends Handler {

    SendMessageHandler(UploadService uploadservice)
    {
        super();
        service = uploadservice;
        worker = null;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            Log.i("UploadService", (new StringBuilder("mhandlerSend接收到msg.what=")).append(message.what).toString());
            // obj is dereferenced before the checks, so a message without obj throws into the
            // catch and reaches neither branch.
            message.obj.toString();
            if(message.what == 1)
            {
                if(worker != null)
                    worker.interrupt();
                Log.i("UploadService", "handleMessage: 成功");
                return;
            }
            Log.i("UploadService", "handleMessage: 发送失败");
        }
        catch(Exception exception)
        {
            Log.i("UploadService", "加载过程出现异常");
            exception.printStackTrace();
        }
    }

    /**
     * This stays null until assigned from outside; handleMessage interrupts it on success.
     */
    Thread worker;
    final UploadService service;
}
