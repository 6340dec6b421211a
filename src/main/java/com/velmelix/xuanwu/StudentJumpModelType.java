/*
 * Gson TypeToken for SocketSendModel, which reads Student_ID from the JSON part of a StudentJump
 * message.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class StudentJumpModelType extends TypeToken<SocketSendModel> {
    final SocketMessageTask owner;

    StudentJumpModelType(SocketMessageTask owner) {
        this.owner = owner;
    }
}
