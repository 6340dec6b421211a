/*
 * Swallows group clicks on the expandable list. Returning true marks each tap as handled, so
 * tapping a group never expands or collapses it.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlockListener implements ExpandableListView.OnGroupClickListener {
    final PreviewOsceActivity activity;

    GroupClickBlockListener(PreviewOsceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // 不响应点击事件
        return true;
    }
}
