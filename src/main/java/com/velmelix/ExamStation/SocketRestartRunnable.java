/*
 * Calls the activity's startSocket. ExamStationInfoCallback runs it on a new Thread when a socket
 * refresh is due.
 */
package com.velmelix.ExamStation;

class SocketRestartRunnable implements Runnable {
    final ExamStationInfoCallback callback;

    SocketRestartRunnable(ExamStationInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.startSocket();
    }
}
