/*
 * Timer task that calls ScoreActivity.tickSegmentTimer on each run, on the Timer's own thread, not
 * the UI thread.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class StatusTimerTask extends TimerTask {

    final ScoreActivity activity;

    StatusTimerTask(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tickSegmentTimer();
    }

}
