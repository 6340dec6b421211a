/*
 * Forwards a SendCommand's text, ending in CRLF, on UploadService's socket client. This happens
 * only after an HTTP reply with no exception whose result field equals "1"; any other outcome
 * drops the send.
 */
package com.velmelix.xuanwu;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class SendAckCallback2
    implements FutureCallback<JsonObject> {

    @Override
    public void onCompleted(Exception exception, JsonObject jsonobject)
    {
        if(exception == null)
        {
            String s = jsonobject.get("result").getAsString();
            if(s != null && s.equals("1"))
                UploadService.socketClient.send((new StringBuilder(String.valueOf(command.text))).append("\r\n").toString());
        }
    }

    final SendCommand command;

    SendAckCallback2(SendCommand sendcommand)
    {
        command = sendcommand;
    }
}
