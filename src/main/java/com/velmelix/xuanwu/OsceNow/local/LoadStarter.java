/*
 * Delayed runnable that starts a LoadThread when it runs, so the reload happens off the posting
 * thread.
 */
package com.velmelix.xuanwu.OsceNow.local;

/**
 * 启动刷新列表的线程
 */

class LoadStarter implements Runnable {
    final ScoredFragment2 fragment;

    LoadStarter(ScoredFragment2 scoredFragment2) {
        this.fragment = scoredFragment2;
    }

    @Override
    public void run() {
        new LoadThread(this).start();
    }
}
