package com.velmelix.xuanwu.OsceNow;

/**
 * Has the activity's handler load the next page on the main thread, the thread that draws the list
 * from scoreRecords.
 */
class LoadMoreRunnable implements java.lang.Runnable {
    final CheckScoreSeeActivity activity;

    LoadMoreRunnable(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public void run() {
        activity.handler.post(new LoadMoreThread(this));
    }
}
