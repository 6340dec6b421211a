/*
 * Gson type token for SocketSendModel that holds the replacement click listener that created it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

class SocketSendTypeToken extends TypeToken<SocketSendModel> {
    final ReplaceStudentClickListener parent;

    SocketSendTypeToken(ReplaceStudentClickListener parent){
        this.parent=parent;
    }
}
