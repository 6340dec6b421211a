/*
 * Gson type token that lets the device's score response be parsed as ConnectScoreModle; it keeps
 * the callback that creates it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.ConnectScoreModle;

/** ConnectScoreModle 的 Gson 解析类型 */
class ScoreModelTypeToken extends TypeToken<ConnectScoreModle> {
    final ScoreResponseCallback callback;
    ScoreModelTypeToken(ScoreResponseCallback scoreresponsecallback) {
        callback = scoreresponsecallback;
    }
}
