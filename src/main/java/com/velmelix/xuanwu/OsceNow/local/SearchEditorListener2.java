/*
 * Runs a search on any editor action. It stores the box text as the keyword (null when empty),
 * turns on search mode, requeries, sorts, refreshes the adapter, then toggles the soft keyboard
 * and hides the cursor.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorListener2 implements TextView.OnEditorActionListener {

    final LocalFragment fragment;

    SearchEditorListener2(LocalFragment localFragment) {

        fragment = localFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (textView.getText().toString().equals("")) {
            fragment.searchKeyword = null;
        } else {
            fragment.searchKeyword = textView.getText().toString();
        }

        fragment.searchMode = true;
        fragment.dataList.clear();
        fragment.dataList = fragment.queryMarkSheets();
        if (fragment.ascending) {
            fragment.sortAscending(fragment.dataList);
        } else {
            fragment.sortDescending(fragment.dataList);
        }
        fragment.adapter.setData(fragment.dataList);
        InputMethodManager m = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        fragment.searchView.setCursorVisible(false);
        // Returning true marks the editor action as consumed.
        return true;
    }
}
