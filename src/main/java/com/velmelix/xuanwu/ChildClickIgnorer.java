/*
 * Child click listener for the expandable list in ScoreForGroupNewActivity. Returning false
 * reports the click as not handled, so the list's default handling of child clicks still takes
 * place.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickIgnorer implements ExpandableListView.OnChildClickListener {
    final ScoreForGroupNewActivity activity;

    ChildClickIgnorer(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

    public boolean onChildClick (ExpandableListView parent,
                                 View v,
                                 int groupPosition,
                                 int childPosition,
                                 long id) {
        return false;
    }
}
