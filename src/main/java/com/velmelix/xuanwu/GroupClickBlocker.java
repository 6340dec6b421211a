/*
 * Group click listener that returns true, so every tap on a group counts as handled and the
 * expandable list does not expand or collapse it.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ScoreForGroupNewActivity activity;

    GroupClickBlocker(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
