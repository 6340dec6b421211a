/*
 * Runnable that, when run, sends a bare broadcast with the upload action through the tracker's app
 * field; unlike the score callback, it attaches no sendContent extra.
 */
package com.velmelix.xuanwu;

import android.content.Intent;

class BroadcastSendRunnable implements Runnable {
    final AppLifecycleTracker host;

    BroadcastSendRunnable(AppLifecycleTracker host) {
        this.host = host;
    }
    public void run() {
        // 发送上传广播
        Intent logIntent = new Intent();
        logIntent.setAction("com.upload.BroadcastReceiver");
        this.host.app.sendBroadcast(logIntent);
    }
}
