/*
 * Runs on the Timer's own thread. It only copies startTime into countdownSeconds as whole seconds
 * and leaves screen work to sendTick and the what-99 message.
 */
package com.velmelix.ExamStation;

import java.util.TimerTask;

/**
 * Each second: blinks the seconds left of startTime while any are left (what 1 and 3 in turn)
 * and refreshes the clock (what 99).
 */
class StatusPollTask extends TimerTask {
    final NewMainActivity activity;

    StatusPollTask(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Truncates: 1999 ms gives 1 and 999 ms gives 0, so the last part-second is not blinked.
        this.activity.countdownSeconds = (int) (this.activity.startTime / 1000);
        if (this.activity.countdownSeconds > 0) {
            this.activity.sendTick();
        }
        this.activity.messageHandler.sendEmptyMessage(99);
    }
}
