/*
 * Clears the scan screen's student name field on click by writing an empty string into
 * studentNameEdit.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    final OsceNowScanActivity activity;

    ClearInputListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.studentNameEdit.setText("");
    }
}
