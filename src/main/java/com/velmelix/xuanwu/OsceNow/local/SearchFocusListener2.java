/*
 * Shows the search cursor on every focus change, whether focus is gained or lost, because hasFocus
 * is not checked.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

class SearchFocusListener2 implements View.OnFocusChangeListener {

    final LocalFragment fragment;

    SearchFocusListener2(LocalFragment localFragment) {

        fragment = localFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.searchView.setCursorVisible(true);
    }
}
