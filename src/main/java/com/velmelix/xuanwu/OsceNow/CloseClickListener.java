/*
 * Close button handler: finishes the scored view activity and returns to the screen that started
 * it.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ScoredViewSeeOsceNowActivity activity;

    CloseClickListener(ScoredViewSeeOsceNowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
