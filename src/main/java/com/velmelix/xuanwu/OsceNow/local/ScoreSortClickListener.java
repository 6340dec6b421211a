/*
 * Each click flips timeAscending and re-sorts the shared records by creation time. It then updates
 * the adapter and the time icon, and sets sortByTime so that refreshes keep time order.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

import com.velmelix.xuanwu.R;

/**
 * 切换时间升降序排序
 */
class ScoreSortClickListener implements View.OnClickListener {
    ScoreSortClickListener(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public void onClick(View view) {
        // The time icon shows up after a descending sort and down after an ascending one, the
        // reverse of the score icon's mapping.
        if (fragment.timeAscending) {
            fragment.timeAscending = false;
            fragment.sortByTimeDesc(ScoredFragment2.scoredRecords);
            fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
            fragment.timeIcon.setBackgroundResource(R.drawable.up);
        } else {
            fragment.timeAscending = true;
            fragment.sortByTimeAsc(ScoredFragment2.scoredRecords);
            fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
            fragment.timeIcon.setBackgroundResource(R.drawable.down);
        }
        fragment.sortByTime = true;
    }

    final ScoredFragment2 fragment;
}
