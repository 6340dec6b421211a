/*
 * When the network-error dialog is confirmed, asks the activity to reload its data and ignores the
 * dialog's result.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class NetworkErrorCallback2 implements Callback {
    final NetworkErrorHandler2 owner;

    NetworkErrorCallback2(NetworkErrorHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        owner.activity.refreshData();
    }
}
