/*
 * Shows the search box cursor when tapped; KeyboardCallback and SearchEditorListener2 hide it
 * again after a search.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {

    final LocalFragment fragment;

    SearchClickListener2(LocalFragment localFragment) {

        fragment = localFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchView.setCursorVisible(true);
    }
}
