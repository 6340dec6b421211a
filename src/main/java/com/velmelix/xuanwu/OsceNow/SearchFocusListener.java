/*
 * Shows the count field's cursor on every focus change of the watched view, whether focus is
 * gained or lost, because hasFocus is never read.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final OsceNowScanActivity activity;

    SearchFocusListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.activity.studentCountEdit.setCursorVisible(true);
    }
}
