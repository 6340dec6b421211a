/*
 * Reruns the search when the soft keyboard closes, but only while the fragment is visible. It
 * reads the search box into LocalFragment's keyword, switches on search mode, requeries, sorts in
 * the current direction and gives the list to the adapter; onKeyboardShown does nothing.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;

import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;

class KeyboardCallback implements KeyboardVisibilityListener.KeyboardVisibilityCallback {
    final LocalFragment fragment;

    KeyboardCallback(LocalFragment localFragment) {

        fragment = localFragment;
    }

    @Override
    public void onKeyboardHidden() {
        if (!fragment.hidden) {
            Log.i("SoftKeyboardClosed", "LocalFragment");
            // Empty text stores null, so queryMarkSheets uses its search query without the
            // marksheet_name clause.
            if (fragment.searchView.getText().toString().equals("")) {
                fragment.searchKeyword = null;
            } else {
                fragment.searchKeyword = fragment.searchView.getText().toString();
            }
            fragment.searchMode = true;
            fragment.dataList.clear();
            Log.i("LocalFragment", "select()2");
            fragment.dataList = fragment.queryMarkSheets();
            if (fragment.ascending) {
                fragment.sortAscending(fragment.dataList);
            } else {
                fragment.sortDescending(fragment.dataList);
            }

            fragment.adapter.setData(fragment.dataList);


            // The cursor is hidden after the search, and a tap or focus change on the box shows it
            // again.
            fragment.searchView.setCursorVisible(false);
        }
    }

    @Override
    public void onKeyboardShown(int i) {

    }
}
