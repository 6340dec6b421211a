/*
 * Group click handler for ScoreViewActivity's expandable list. Returning true consumes each header
 * tap, so no group is ever collapsed or expanded by touch.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class ViewGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ScoreViewActivity activity;

    ViewGroupClickBlocker(ScoreViewActivity activity) {
        this.activity = activity;
    }

    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}
