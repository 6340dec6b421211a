/*
 * Gson TypeToken for SocketSendModel; owner is held but not used by this class.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class SendModelTypeToken3 extends TypeToken<SocketSendModel> {
    final SendCommand owner;

    SendModelTypeToken3(SendCommand sendcommand)
    {
        super();
        owner = sendcommand;
    }
}
