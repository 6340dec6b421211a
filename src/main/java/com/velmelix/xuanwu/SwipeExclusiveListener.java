/*
 * Keeps at most one swipe row open across the list, tracked in the static
 * ExamListAdapter.openLayout.
 */
package com.velmelix.xuanwu;

import cn.king.swipelibrary.SwipeLayout;

class SwipeExclusiveListener implements SwipeLayout.SwipeListener {
    final ExamListAdapter owner;

    SwipeExclusiveListener(ExamListAdapter examListAdapter) {
        owner = examListAdapter;
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        // Opening a different row closes the one recorded before; onClose leaves the reference
        // set, so a later open may close an already closed row.
        if (ExamListAdapter.openLayout != null && ExamListAdapter.openLayout != layout) {
            ExamListAdapter.openLayout.close();
            ExamListAdapter.openLayout = layout;
        } else {
            ExamListAdapter.openLayout = layout;
        }
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xVel, float yVel) {

    }
}
