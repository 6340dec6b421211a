/*
 * Posted by onLoadMore with a 2 s delay. It grows the query limit by ten rows, requeries, resorts
 * in the current direction, refreshes the adapter, and then stops the list's refresh and load-more
 * indicators.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;

class LoadMoreRunnable implements Runnable {
    final LocalFragment fragment;

    LoadMoreRunnable(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void run() {

        fragment.pageSize += 10;

        Log.i("LocalFragment", "select()5");

        fragment.dataList = fragment.queryMarkSheets();
        if (fragment.ascending) {
            fragment.sortAscending(fragment.dataList);
        } else {
            fragment.sortDescending(fragment.dataList);
        }
        fragment.adapter.setData(fragment.dataList);
        fragment.finishLoading();


    }

}
