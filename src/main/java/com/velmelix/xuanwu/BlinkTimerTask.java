/*
 * Timer task that calls toggleBlinkTimer on its ScoreActivity each time the timer fires it.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class BlinkTimerTask extends TimerTask {
    final ScoreActivity activity;

    BlinkTimerTask(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleBlinkTimer();
    }
}
