/*
 * Runs on the UI thread after all mark-sheet lists are built, attaching their container to the
 * scroll view.
 */
package com.velmelix.xuanwu.OsceNow;

import android.widget.ExpandableListView;

class ListViewAttachRunnable implements Runnable {
    final SheetListBuilder parent;
    final ExpandableListView view;

    ListViewAttachRunnable(SheetListBuilder parent, ExpandableListView view) {
        this.parent = parent;
        this.view = view;
    }

    public void run() {
        this.parent.activity.scrollView.addView(this.parent.layout);
        if (!this.parent.activity.canScroll()) { }
        // Registering after addView lets the listener see the layout pass that attaching the
        // container triggers.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutDismissListener(this));
    }
}
