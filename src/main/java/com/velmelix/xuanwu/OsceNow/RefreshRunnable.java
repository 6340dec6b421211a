package com.velmelix.xuanwu.OsceNow;

/**
 * Starts a background thread that reloads from page 1.
 */
class RefreshRunnable implements java.lang.Runnable {
    final CheckScoreSeeActivity activity;

    RefreshRunnable(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public void run() {
        new RefreshThread(this).start();
    }
}
