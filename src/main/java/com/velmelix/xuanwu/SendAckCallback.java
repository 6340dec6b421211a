package com.velmelix.xuanwu;

import com.google.gson.JsonObject;

class SendAckCallback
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

    SendAckCallback(SendCommand sendcommand)
    {
        command = sendcommand;
    }
}
