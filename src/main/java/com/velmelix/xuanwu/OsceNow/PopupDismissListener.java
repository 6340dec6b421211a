/*
 * Dismiss callback that calls dismiss on the activity's mark-sheet popup.
 */
package com.velmelix.xuanwu.OsceNow;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final OsceNowScanActivity activity;

    PopupDismissListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.markSheetPopup.dismiss();
    }

}
