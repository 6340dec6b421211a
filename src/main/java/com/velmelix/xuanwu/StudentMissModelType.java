/*
 * Gson TypeToken for SocketSendModel, which reads Student_ID from the JSON part of a StudentMiss
 * message.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class StudentMissModelType extends TypeToken<SocketSendModel> {
    final SocketMessageTask owner;

    StudentMissModelType(SocketMessageTask owner) {
        this.owner = owner;
    }
}
