/*
 * Click handler that makes the text cursor of the student-count field visible when the field is
 * tapped.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final OsceNowScanActivity activity;

    InputClickListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.studentCountEdit.setCursorVisible(true);
    }

}
