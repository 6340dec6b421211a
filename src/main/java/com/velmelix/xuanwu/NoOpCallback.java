/*
 * Callback that accepts a result and does nothing with it; the owner reference is only stored.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class NoOpCallback implements Callback {
    final CallbackHost owner;

    NoOpCallback(CallbackHost owner1) {
        owner = owner1;
    }

    @Override
    public void onResult(Object obj) {
    }
}
