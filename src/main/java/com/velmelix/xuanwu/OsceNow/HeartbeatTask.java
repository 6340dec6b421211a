/*
 * Timer task that calls onCountdownTick on the scores activity each time its timer fires.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {

    final OsceNowScoresActivity activity;

    HeartbeatTask(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCountdownTick();
    }
}
