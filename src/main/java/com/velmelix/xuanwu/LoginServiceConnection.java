/*
 * Both callbacks of this service connection are empty. The received binder is never kept, and a
 * disconnect changes nothing.
 */
package com.velmelix.xuanwu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 服务连接，连接与断开时不做处理
 */
class LoginServiceConnection implements ServiceConnection {
    final LoginActivity activity;

    LoginServiceConnection(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }
}
