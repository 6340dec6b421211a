/*
 * Child-row click handler for the scores activity's expandable list. It returns false for every
 * click, so the click is reported as not handled.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final OsceNowScoresActivity activity;

    ChildClickListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }
}
