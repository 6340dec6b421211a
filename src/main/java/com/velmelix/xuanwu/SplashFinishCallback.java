/*
 * Callback that ignores its result and finishes the activity held by the given splash
 * NetworkCheckTask, closing the splash screen.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class SplashFinishCallback implements Callback {
    private final SplashActivity.NetworkCheckTask splashTask;

    SplashFinishCallback(final SplashActivity.NetworkCheckTask splashTask) {
        this.splashTask = splashTask;
    }

    @Override
    public void onResult(final Object result) {
        splashTask.activity.finish();
    }
}
