/*
 * Toggles OnlineFragment's sort direction on each click. It swaps the button icon, re-sorts
 * searchedMarkSheets, rebuilds the mark indexes and refreshes the adapter.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

import com.velmelix.xuanwu.R;

/**
 * 排序按钮点击事件监听器
 */

class SortButtonListener implements View.OnClickListener {
    final OnlineFragment fragment;

    SortButtonListener(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    public void onClick(View v) {
        // firstRun true means descending. A click while it is true sets the up icon and false, so
        // the list is re-sorted ascending; the next click sets the down icon and true for
        // descending.
        if (fragment.firstRun) {
            //更改排序按钮图标
            fragment.sequenceButton.setBackgroundResource(R.drawable.up);
            fragment.firstRun = false;
        } else {
            //更改排序按钮图标
            fragment.sequenceButton.setBackgroundResource(R.drawable.down);
            fragment.firstRun = true;
        }

        if (fragment.firstRun) {
            if (fragment.showingSearchResults) {
                fragment.sortDescending(fragment.searchedMarkSheets);
            } else {
                fragment.sortDescending(fragment.searchedMarkSheets);
            }
        } else {
            if (fragment.showingSearchResults) {
                fragment.sortAscending(fragment.searchedMarkSheets);
            } else {
                fragment.sortAscending(fragment.searchedMarkSheets);
            }
        }

        // Indexes are rebuilt after sorting, so they match the new order before the adapter
        // receives them.
        fragment.buildMarkIndexes();
        if (fragment.showingSearchResults) {
            fragment.adapter.update(fragment.searchedMarkSheets, fragment.markIndexes);
        } else {
            fragment.adapter.update(fragment.searchedMarkSheets, fragment.markIndexes);
        }
    }
}
