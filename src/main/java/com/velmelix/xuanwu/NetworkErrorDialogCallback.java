/*
 * Callback given to the network error dialog. Its onResult ignores the result, so confirming
 * triggers nothing further here.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class NetworkErrorDialogCallback implements Callback {
    final NetworkErrorHandler handler;

    NetworkErrorDialogCallback(NetworkErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Object data) {
    }
}
