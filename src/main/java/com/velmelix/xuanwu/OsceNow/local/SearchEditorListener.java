/*
 * Handles an editor action on OnlineFragment's search box. It turns the text into the name filter,
 * restarts paging at page 1 with reloadFlag set so the next result clears the lists, requests mark
 * sheets and hides the cursor.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 搜索框提交搜索，按评分表名称重新加载列表
 */

class SearchEditorListener implements TextView.OnEditorActionListener {
    final OnlineFragment fragment;

    SearchEditorListener(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.searchCursorPending = true;
        // Only exactly empty text clears the filter to null; "  " is not empty, so it becomes ""
        // after trimming.
        if (v.getText().toString().equals("")) {
            fragment.msName = null;
        } else {
            fragment.msName = v.getText().toString().trim();
        }

        fragment.reloadFlag = true;
        fragment.pageIndex = 1;
        fragment.loadMarkSheets();
        Log.i("bug123", "2");
        fragment.searchView.setCursorVisible(false);
        return true;
    }
}
