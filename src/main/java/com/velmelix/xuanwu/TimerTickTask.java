/*
 * Timer task that calls the activity's tickCountdown each time it fires, on the Timer's background
 * thread rather than the UI thread.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

/** 计时任务 */
class TimerTickTask extends TimerTask{
    final TimerToggleListener toggleListener;
    TimerTickTask(TimerToggleListener toggleListener1) {
        toggleListener = toggleListener1;
    }

    @Override public void run() {
        toggleListener.activity.tickCountdown();
    }
}
