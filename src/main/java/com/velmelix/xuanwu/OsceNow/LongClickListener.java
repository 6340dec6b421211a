/*
 * Long-press handler that opens the activity's IP dialog and returns false, so the event is not
 * consumed.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final OsceNowScoresActivity activity;

    LongClickListener(OsceNowScoresActivity acti) {
        this.activity = acti;
    }

    @Override
    public boolean onLongClick(View vv) {
        this.activity.showIpDialog();
        return false;
    }
}
