/*
 * Gson type token for parsing JSON as SocketSendModel; it keeps the ScoreActivity that creates it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

/** SocketSendModel 的 Gson 解析类型 */
class SocketSendModelTypeToken extends TypeToken<SocketSendModel> {
    final ScoreActivity activity;
    SocketSendModelTypeToken(ScoreActivity activity1) {
        activity = activity1;
    }
}
