/*
 * Gson TypeToken whose type argument, SocketSendModel, is captured through this subclass; it also
 * holds the owning activity.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class SocketSendModelType extends TypeToken<SocketSendModel> {
    final ResponseActivity activity;

    SocketSendModelType(ResponseActivity activity) {
        super();
        this.activity = activity;
    }
}
