/*
 * Captures SocketSendModel as a Gson type token; subclassing lets getType read the type argument.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class ResponseSocketTypeToken extends TypeToken<SocketSendModel> {
    final ResponseActivity activity;

    ResponseSocketTypeToken(ResponseActivity activity) {
        this.activity = activity;
    }
}
