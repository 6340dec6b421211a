/*
 * Child click listener that returns false for every child, reporting the click as not handled so
 * the list's own click handling proceeds.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class ScoreSeeNewChildClickListener implements ExpandableListView.OnChildClickListener {
    final ScoreViewSeeNewActivity activity;

    ScoreSeeNewChildClickListener(ScoreViewSeeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        return false;
    }
}
