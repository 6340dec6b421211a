/*
 * Tap handler for OnlineFragment's search box that shows its text cursor again, which the editor
 * listener hides after a search.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

/**
 * 点击搜索框
 */

class SearchClickListener implements View.OnClickListener {
    final OnlineFragment fragment;

    SearchClickListener(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchView.setCursorVisible(true);
    }
}
