/*
 * Timer task that calls the activity's tickCountdown each time it fires; PeriodicMarkTask does
 * exactly the same.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class DelayedMarkTask extends TimerTask {
    final ScoreForGroupNewActivity activity;

    DelayedMarkTask(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.tickCountdown();
    }
}
