package com.velmelix.xuanwu.OsceNow;

/**
 * Starts a background thread that loads the next page.
 */
class LoadMoreRunnable implements java.lang.Runnable {
    final CheckScoreSeeActivity activity;

    LoadMoreRunnable(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public void run() {
        new LoadMoreThread(this).start();
    }
}
