/*
 * Group click listener for ScoreForGroupNewActivity; returning true consumes each group tap, so
 * the list never toggles a group when it is tapped.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickIgnorer implements ExpandableListView.OnGroupClickListener {
    final ScoreForGroupNewActivity activity;
    GroupClickIgnorer(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
