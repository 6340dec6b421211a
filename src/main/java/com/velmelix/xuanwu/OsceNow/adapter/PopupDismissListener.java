/*
 * Restores the highlighted view's normal rounded background when the adapter's popup closes.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.widget.PopupWindow;

import com.velmelix.xuanwu.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final OsceScanAdapter outer;

    PopupDismissListener(OsceScanAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss() {
        // 窗口关闭时恢复背景
        outer.selectedView.setBackgroundResource(R.drawable.corner_view_login);
    }
}
