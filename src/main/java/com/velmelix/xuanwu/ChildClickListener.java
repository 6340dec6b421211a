/*
 * Child click listener for the score list that returns false for every click, so the list's
 * default handling of child clicks still runs.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final ScoreActivity activity;

    ChildClickListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {

        return false;
    }

}
