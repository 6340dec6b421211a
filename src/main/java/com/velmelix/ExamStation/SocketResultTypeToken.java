/*
 * TypeToken subclass whose generic argument gives Gson SocketResult as the target type.
 */
package com.velmelix.ExamStation;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketResult;

class SocketResultTypeToken extends TypeToken<SocketResult> {
    final SocketMessageHandler owner;

    SocketResultTypeToken(SocketMessageHandler owner) {
        this.owner = owner;
    }
}
