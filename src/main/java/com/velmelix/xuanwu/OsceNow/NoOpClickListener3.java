/*
 * Click listener for the scores activity with an empty body, so clicks do nothing.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class NoOpClickListener3 implements View.OnClickListener {
    final OsceNowScoresActivity activity;

    NoOpClickListener3(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
