/*
 * Inserts a header view into the score list that is as tall as the toolbar, and stores that height
 * in the activity, where ScrollDirectionTouchListener uses it as its drag threshold.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.AbsListView;

/** 在列表顶部添加与工具栏等高的占位视图 */
class HeaderSpacerRunnable implements Runnable {
    final ScoreActivity activity;
    HeaderSpacerRunnable(ScoreActivity scoreActivity) {
        activity = scoreActivity;
    }
    public void run() {
        // getHeight() stays 0 until the toolbar has been laid out, so this must run after layout.
        int toolbarWidth = activity.toolbarHeight = activity.toolbar.getHeight();
        View spacer = new View(activity);
        // 0xffffffff is the int -1, which is MATCH_PARENT, so the spacer spans the list's width.
        AbsListView.LayoutParams list = new AbsListView.LayoutParams(0xffffffff, toolbarWidth);
        spacer.setLayoutParams(list);
        spacer.setOnClickListener(new HeaderSpacerClickListener(this));
        activity.scoreListView.addHeaderView(spacer);
        activity.scoreListView.setHeaderDividersEnabled(false);
    }
}
