/*
 * Timer task that calls the activity's onTimerTick each time it runs, on the timer's thread.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.TimerTask;

class ScoreCheckTask extends TimerTask {

    final OsceNowScoresActivity activity;

    ScoreCheckTask(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onTimerTick();
    }
}
