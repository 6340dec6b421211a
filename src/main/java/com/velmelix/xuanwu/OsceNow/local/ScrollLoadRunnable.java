/*
 * Loads ten more rows on behalf of ScrollListener: it grows pageSize, requeries, sorts in the
 * current direction and refreshes the adapter. It leaves the refresh indicators alone, and
 * loadAllowed stays false until the list overflows the screen, so a short result set loads only
 * once.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;

class ScrollLoadRunnable implements Runnable {

    final ScrollListener scrollListener;

    ScrollLoadRunnable(ScrollListener scrollListener) {

        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        Log.i("LocalFragment", "snake-----------" + scrollListener.fragment.pageSize);
        scrollListener.fragment.pageSize += 10;

        Log.i("LocalFragment", "select()5");

        scrollListener.fragment.dataList = scrollListener.fragment.queryMarkSheets();

        if (scrollListener.fragment.ascending) {
            scrollListener.fragment.sortAscending(scrollListener.fragment.dataList);
        } else {
            scrollListener.fragment.sortDescending(scrollListener.fragment.dataList);
        }
        scrollListener.fragment.adapter.setData(scrollListener.fragment.dataList);

    }
}
