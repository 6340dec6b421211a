/*
 * Delayed runnable for load-more that starts a RefreshThread when it runs, so the query runs off
 * the posting thread.
 */
package com.velmelix.xuanwu.OsceNow.local;

/**
 * 启动刷新界面的线程
 */

class RefreshStarter implements Runnable {
    final ScoredFragment2 fragment;

    RefreshStarter(ScoredFragment2 scoredFragment2) {
        this.fragment = scoredFragment2;
    }

    @Override
    public void run() {
        new RefreshThread(this).start();
    }
}
