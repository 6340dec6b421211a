/*
 * Keeps NewMainActivity.startTime as milliseconds remaining and lowers it by exactly 1000 on each
 * tick, whatever real time has passed. The two speech messages are sent to the given handler, and
 * the waiting texts change once the time runs out.
 */
package com.velmelix.ExamStation;

import android.os.Handler;
import android.widget.Chronometer;

/**
 * Counts startTime down by one second on each tick of the running chronometer and asks the speech
 * handler for the one-minute call (what 1) and, when the time is up, the enter-station call (what 2).
 */
class ChronometerTickListener implements Chronometer.OnChronometerTickListener {
    final NewMainActivity activity;
    final Handler handler;

    ChronometerTickListener(NewMainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long before = this.activity.startTime;
        this.activity.startTime -= 1000;
        // startTime moves in steps of 1000, so at most one tick lands in 60000–60999 ms and the
        // one-minute call is sent once on the way down. Starting at 60500 would skip it.
        if (this.activity.startTime / 1000 == 60) {
            this.handler.sendEmptyMessage(1);
        }
        // Checking the value from before the decrement makes only the tick that crosses zero fire.
        // Later ticks keep lowering startTime below zero without sending again.
        if (before > 0 && this.activity.startTime <= 0) {
            this.handler.sendEmptyMessage(2);
            this.activity.waitLastTimeText.setText("准备进站");
            this.activity.waitLastTime2Text.setText("准备进站");
            // Type 1 has no socket pushes, so the next student is fetched when the time is up.
            if (NewMainActivity.examStationInfo != null && "1".equals(NewMainActivity.examStationInfo.ExamType)) {
                this.activity.requestUserInfo();
            }
        }
    }
}
