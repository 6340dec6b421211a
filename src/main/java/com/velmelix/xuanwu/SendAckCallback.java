/*
 * Sends a SendCommand's text plus CRLF over UploadService's socket client, but only when the HTTP
 * reply carries result "1". A failed request or any other result sends nothing, and command.text
 * is read when the reply arrives.
 */
package com.velmelix.xuanwu;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class SendAckCallback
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

    SendAckCallback(SendCommand sendcommand)
    {
        command = sendcommand;
    }
}
