/*
 * View click listener that closes the score viewing activity it was built with by calling finish
 * on it.
 */
package com.velmelix.xuanwu;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final ScoreViewSeeActivity activity;

    FinishClickListener2(ScoreViewSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finish
        activity.finish();
    }
}
