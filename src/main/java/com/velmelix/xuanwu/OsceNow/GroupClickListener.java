/*
 * Group-header click handler that returns true for every click, so the click counts as handled and
 * the list does not run its own expand or collapse for it.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final OsceNowScoresActivity activity;

    GroupClickListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
