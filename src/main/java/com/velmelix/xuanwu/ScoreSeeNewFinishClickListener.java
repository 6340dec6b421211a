/*
 * View click listener that closes the multi-student score activity it was built with by calling
 * finish on it.
 */
package com.velmelix.xuanwu;

import android.view.View;

class ScoreSeeNewFinishClickListener implements View.OnClickListener {
    final ScoreViewSeeNewActivity activity;

    ScoreSeeNewFinishClickListener(ScoreViewSeeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finish
        activity.finish();
    }
}
