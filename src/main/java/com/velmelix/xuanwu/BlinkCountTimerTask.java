/*
 * Timer task that calls toggleBlinkCount on its ScoreActivity each time the timer fires it.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class BlinkCountTimerTask extends TimerTask {
    final ScoreActivity activity;

    BlinkCountTimerTask(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleBlinkCount();
    }
}
