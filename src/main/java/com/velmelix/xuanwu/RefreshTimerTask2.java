/*
 * Timer task that calls ScoreActivity.tickCountdown on each run, on the Timer's own thread rather
 * than the UI thread.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class RefreshTimerTask2  extends TimerTask {

    final ScoreActivity activity;

    RefreshTimerTask2(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tickCountdown();
    }
}
