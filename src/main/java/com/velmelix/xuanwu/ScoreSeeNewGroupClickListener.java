/*
 * Group click listener that returns true for every group, marking the click as handled so the list
 * skips its default expand or collapse on tap.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class ScoreSeeNewGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ScoreViewSeeNewActivity activity;

    ScoreSeeNewGroupClickListener(ScoreViewSeeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
