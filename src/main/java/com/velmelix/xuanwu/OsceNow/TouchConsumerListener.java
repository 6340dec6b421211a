package com.velmelix.xuanwu.OsceNow;

import android.view.View;

/**
 * Touch handler that returns true for every event, so the view consumes all touches and its own
 * touch handling does not run.
 */
class TouchConsumerListener implements View.OnTouchListener {

    final OsceNowScoresActivity activity;

    TouchConsumerListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, android.view.MotionEvent motionEvent) {
        return true;
    }
}
