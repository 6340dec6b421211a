package com.velmelix.xuanwu.OsceNow;

import java.util.TimerTask;

/**
 * Timer task that calls the activity's flipPhaseB each time its timer fires.
 */
class SyncTask extends TimerTask {

    final OsceNowScoresActivity activity;

    SyncTask(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.flipPhaseB();
    }
}
