/*
 * Timer task that calls the activity's onCountdownTick each time it runs, on the timer's thread.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.TimerTask;

class HeartbeatRetryTask extends TimerTask {

    final OsceNowScoresActivity activity;

    HeartbeatRetryTask(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCountdownTick();
    }
}
