/*
 * Gson type token that captures SocketSendModel for generic parsing and holds a reference to the
 * scoring activity.
 */
package com.velmelix.xuanwu.OsceNow;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class SocketSendModelTypeToken extends TypeToken<SocketSendModel> {
    final OsceNowScoresActivity activity;

    SocketSendModelTypeToken(OsceNowScoresActivity act) {
        this.activity = act;
    }
}
