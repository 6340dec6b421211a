/*
 * Global layout callback that dismisses the scores activity's loading dialog on every layout pass
 * of the last mark-sheet list, if a dialog exists.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.ViewTreeObserver;

class LayoutDismissListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ListViewAttachRunnable parent;

    LayoutDismissListener(ListViewAttachRunnable parent) {
        this.parent = parent;
    }

    public void onGlobalLayout() {
        if (this.parent.parent.activity.loadingDialog != null) {
            this.parent.parent.activity.loadingDialog.dismiss();
        }
    }
}
