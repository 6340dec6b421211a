/*
 * Closes the ScanError screen when its back view is clicked, returning to the activity beneath it.
 */
package com.velmelix.xuanwu;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ScanError activity;

    BackClickListener(ScanError activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
