/*
 * Group click handler for ScoreForGroupSeeActivity's expandable list. Returning true consumes the
 * click, so tapping a header never collapses or expands its group.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class SeeGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ScoreForGroupSeeActivity activity;

    SeeGroupClickBlocker(ScoreForGroupSeeActivity activity) {
        this.activity = activity;
    }

    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}
