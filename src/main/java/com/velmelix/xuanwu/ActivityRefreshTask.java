/*
 * Timer task that, each time it fires, calls the activity's onExamTick on the Timer's own
 * background thread.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class ActivityRefreshTask extends TimerTask {
    final ScoreForGroupNewActivity activity;

    ActivityRefreshTask(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.onExamTick();
    }
}
