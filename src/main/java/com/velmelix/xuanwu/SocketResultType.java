/*
 * Gson TypeToken subclass that captures the SocketResult type for deserialization; the owner
 * reference is only stored.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketResult;

class SocketResultType extends TypeToken<SocketResult> {
    final SocketResultHandler owner;

    SocketResultType(SocketResultHandler owner1) {
        owner = owner1;
    }
}
