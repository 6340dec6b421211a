/*
 * Pull-to-refresh work posted by onRefresh. It sets paging back to ten rows, re-enables the
 * load-more that LocalHandler may have switched off, restores the footer hint, reloads and
 * resorts, then stops the indicators.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;

class RefreshRunnable3 implements Runnable {
    final LocalFragment fragment;

    RefreshRunnable3(LocalFragment localFragment) {
        this.fragment = localFragment;
    }

    @Override
    public void run() {
        fragment.pageSize = 10;
        Log.i("LocalFragment", "select()5");
        fragment.listView.setPullLoadEnable(true);
        fragment.listView.setAutoLoadEnable(true);

        // Replaces the empty-list message that LocalHandler may have put in the footer.
        fragment.listView.footerView.hintView.setText("查看更多");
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
