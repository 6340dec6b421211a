/*
 * Each click flips scoreAscending and re-sorts the shared records in place. It then pushes them to
 * the adapter, updates the score icon and clears sortByTime, so later refreshes keep sorting by
 * score.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

import com.velmelix.xuanwu.R;

/**
 * 切换分数升降序排序
 */
class NameSortClickListener implements View.OnClickListener {
    NameSortClickListener(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public void onClick(View view) {
        // The icon shows the new order: down after a descending sort and up after an ascending
        // one.
        if (fragment.scoreAscending) {
            fragment.scoreAscending = false;
            fragment.sortByScoreDesc(ScoredFragment2.scoredRecords);
            fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
            fragment.scoreIcon.setBackgroundResource(R.drawable.down);
        } else {
            fragment.scoreAscending = true;
            fragment.sortByScoreAsc(ScoredFragment2.scoredRecords);
            fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
            fragment.scoreIcon.setBackgroundResource(R.drawable.up);
        }
        fragment.sortByTime = false;
    }

    final ScoredFragment2 fragment;
}
