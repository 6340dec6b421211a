/*
 * Timer task that calls the activity's onExamTick each time it runs, on the Timer's own thread.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class TimerTickTask2 extends TimerTask {
    final TimerToggleListener2 owner;

    TimerTickTask2(TimerToggleListener2 owner)
    { this.owner=owner; }

    public void run() {owner.activity.onExamTick(); }
}
