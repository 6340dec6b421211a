/*
 * Timer task that calls flipPhaseA on the scores activity each time its timer fires.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {

    final OsceNowScoresActivity activity;

    ReconnectTask(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.flipPhaseA();
    }
}
