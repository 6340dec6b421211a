/*
 * Click handler that closes ScoreForGroupSeeActivity by finishing it and holds no state beyond the
 * activity.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SeeFinishClickListener implements View.OnClickListener {
    final ScoreForGroupSeeActivity activity;

    SeeFinishClickListener(ScoreForGroupSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
