/*
 * Triggers one extra page load while every loaded row fits on screen, where the user cannot scroll
 * down to load-more.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final LocalFragment fragment;

    ScrollListener(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list longer than the screen can scroll, so loadAllowed is set again. Otherwise the
        // flag is cleared before ScrollLoadRunnable is posted, so repeated onScroll calls post
        // only one load.
        if (totalItemCount > visibleItemCount) {
            //如果有滚动条，回复可滚动的状态
            fragment.loadAllowed = true;
        } else {
            if (fragment.loadAllowed) {
                Log.i("LocalFragment", "snake");
                fragment.loadAllowed = false;
                new Handler().postDelayed(new ScrollLoadRunnable(this), 0);
            }

        }
    }
}
