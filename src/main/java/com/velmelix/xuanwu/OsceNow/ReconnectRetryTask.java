/*
 * Timer task that calls the activity's flipPhaseA each time it runs, on the timer's thread.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.TimerTask;

class ReconnectRetryTask extends TimerTask {

    final OsceNowScoresActivity activity;

    ReconnectRetryTask(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.flipPhaseA();
    }
}
