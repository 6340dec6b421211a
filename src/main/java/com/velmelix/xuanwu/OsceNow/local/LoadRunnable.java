/*
 * Runs on the thread started by onHiddenChanged and replaces the fragment's list with a fresh
 * query.
 */
package com.velmelix.xuanwu.OsceNow.local;

final class LoadRunnable implements Runnable {
    final LocalFragment fragment;

    LoadRunnable(LocalFragment localFragment) {

        fragment = localFragment;
    }

    @Override
    public void run() {
        fragment.dataList = fragment.queryMarkSheets();
    }
}
