/*
 * Click handler that closes ScoreViewActivity by finishing it and keeps no state of its own.
 */
package com.velmelix.xuanwu;

import android.view.View;

class ViewFinishClickListener implements View.OnClickListener {
    final ScoreViewActivity activity;

    ViewFinishClickListener(ScoreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
