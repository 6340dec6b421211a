/*
 * Timer task that calls the activity's toggleBlink each time it fires, on the Timer's thread
 * rather than the UI thread.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class BlinkToggleTask extends TimerTask {
    final ScoreForGroupNewActivity activity;

    BlinkToggleTask(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.toggleBlink();
    }
}
