package com.velmelix.xuanwu;

import com.google.gson.JsonObject;

/**
 * Ack callback: only when the request succeeds and the reply's "result" is "1" is the command text
 * written to the socket, terminated by CRLF.
 */
class SendAckCallback3
    implements com.a.a.b.g<JsonObject> {

    @Override
    public void a(Exception exception, JsonObject jsonobject)
    {
        if(exception == null)
        {
            String s = jsonobject.get("result").getAsString();
            if(s != null && s.equals("1"))
                UploadService.socketClient.send((new StringBuilder(String.valueOf(command.text))).append("\r\n").toString());
        }
    }

    final SendCommand command;

    SendAckCallback3(SendCommand sendcommand)
    {
        command = sendcommand;
    }
}
