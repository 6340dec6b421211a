/*
 * Runnable whose only action is to call the activity's stopSocket method.
 */
package com.velmelix.ExamStation;

class UiRefreshRunnable implements Runnable {
    final NewMainActivity activity;

    UiRefreshRunnable(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.stopSocket();
    }
}
