/*
 * Puts the white background back on the row view that opened a popup whenever that popup is
 * dismissed, by any route.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.PopupWindow;

import com.velmelix.xuanwu.R;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final OsceNowScanActivity activity;
    final View view;

    PopupDismissListener2(OsceNowScanActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setBackgroundResource(R.color.white);
    }
}
