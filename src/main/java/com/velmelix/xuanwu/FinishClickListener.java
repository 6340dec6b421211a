/*
 * Closes the preview activity when its view is clicked, leaving whatever activity lies beneath it.
 */
package com.velmelix.xuanwu;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PreviewOsceActivity activity;

    FinishClickListener(PreviewOsceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
