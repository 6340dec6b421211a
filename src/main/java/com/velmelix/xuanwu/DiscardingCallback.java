/*
 * Callback whose onResult ignores its argument, for callers that need a Callback but no result
 * handling.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class DiscardingCallback implements Callback {
    final CallbackHost owner;

    DiscardingCallback(CallbackHost callbackhost) {
        owner = callbackhost;
    }

    @Override
    public void onResult(Object paramObject) {

    }
}
