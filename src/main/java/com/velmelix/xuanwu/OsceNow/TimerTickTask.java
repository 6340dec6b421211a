/*
 * Timer task that calls the scores activity's onTimerTick on each run, on the Timer's own
 * background thread.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {
    final TimerToggleListener parent;

    TimerTickTask(TimerToggleListener parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.onTimerTick();
    }
}
