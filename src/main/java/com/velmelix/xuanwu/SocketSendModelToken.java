/*
 * Gson TypeToken subclass capturing SocketSendModel as a runtime Type for Gson conversions to and
 * from that model.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class SocketSendModelToken extends TypeToken<SocketSendModel> {
    final ScoreForGroupNewActivity activity;
    SocketSendModelToken(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
}
