/*
 * Timer task with the same action as BlinkTimerTask: each run calls toggleBlinkTimer on its
 * ScoreActivity.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class BlinkTimerTaskAlt extends TimerTask {
    final ScoreActivity activity;

    BlinkTimerTaskAlt(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleBlinkTimer();
    }
}
