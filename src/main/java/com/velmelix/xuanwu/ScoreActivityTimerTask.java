/*
 * Timer task that calls tickSegmentTimer on its ScoreActivity each time the timer fires it.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class ScoreActivityTimerTask extends TimerTask {
    final ScoreActivity activity;

    ScoreActivityTimerTask(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tickSegmentTimer();
    }
}
