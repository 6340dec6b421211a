/*
 * Group click listener for the score list that returns true for every click. This marks the click
 * as handled, so the list does not expand or collapse the group.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ScoreActivity activity;

    GroupClickListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        return true;
    }
}
