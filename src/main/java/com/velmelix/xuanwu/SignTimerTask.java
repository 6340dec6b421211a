/*
 * Runs on the Timer thread after SubmitClickListener schedules it. On either branch it creates and
 * starts a fresh SubmitThread on the activity; the first run also sets submitStarted.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class SignTimerTask extends TimerTask {
    final PreviewActivity activity;

    SignTimerTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.submitStarted) {
            activity.submitStarted = true;
            activity.submitThread = activity.new SubmitThread();
            activity.submitThread.start();
        } else {
            activity.submitThread = activity.new SubmitThread();
            activity.submitThread.start();
        }
    }
}
