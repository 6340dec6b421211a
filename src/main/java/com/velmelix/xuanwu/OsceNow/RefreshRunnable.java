package com.velmelix.xuanwu.OsceNow;

/**
 * Has the activity's handler run the reload from page 1 on the main thread, the thread that draws
 * the list from scoreRecords.
 */
class RefreshRunnable implements java.lang.Runnable {
    final CheckScoreSeeActivity activity;

    RefreshRunnable(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public void run() {
        activity.handler.post(new RefreshThread(this));
    }
}
