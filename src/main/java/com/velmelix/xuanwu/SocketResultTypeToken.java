/*
 * Gson TypeToken for SocketResult, used by SocketMessageHandler to parse socket replies; owner is
 * stored but not read.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketResult;

class SocketResultTypeToken extends TypeToken<SocketResult> {
    final SocketMessageHandler owner;

    SocketResultTypeToken(SocketMessageHandler socketmessagehandler)
    {
        super();
        owner = socketmessagehandler;
    }
}
