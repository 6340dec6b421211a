/*
 * Timer task that calls the activity's tickCountdown on every firing, on the Timer thread;
 * behaviour matches DelayedMarkTask.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class PeriodicMarkTask extends TimerTask {
    final ScoreForGroupNewActivity activity;

    PeriodicMarkTask(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.tickCountdown();
    }
}
