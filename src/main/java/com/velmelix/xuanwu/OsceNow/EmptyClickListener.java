/*
 * Click handler that holds the scores activity but does nothing when its view is clicked.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final OsceNowScoresActivity activity;

    EmptyClickListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
