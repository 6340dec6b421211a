/*
 * Group-click listener that returns true for every group, marking the click handled so a tap never
 * expands or collapses a group.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ScoredViewSeeOsceNowActivity activity;

    GroupClickBlocker(ScoredViewSeeOsceNowActivity activity) {
        this.activity = activity;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
