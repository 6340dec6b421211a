/*
 * Focus listener for OnlineFragment's search box that shows the text cursor on every focus change,
 * whether focus is gained or lost.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

/**
 * 搜索框获取到焦点
 */

class SearchFocusListener implements View.OnFocusChangeListener {
    final OnlineFragment fragment;

    SearchFocusListener(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.searchView.setCursorVisible(true);
    }
}
