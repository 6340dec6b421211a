/*
 * Each tick turns the chronometer's elapsed time into whole seconds and sends at most one
 * NewMainActivity request per ten seconds. The request is chosen from the static examStationInfo
 * and the activity's hasExam flag.
 */
package com.velmelix.ExamStation;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * Runs while the station is idle: every 10 seconds it asks the server again, for the station
 * while no exam is known, otherwise for the students of the exam type.
 */
class Chronometer2TickListener implements Chronometer.OnChronometerTickListener {
    final NewMainActivity activity;

    Chronometer2TickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Integer division, so 9.9 s still reads as 9 and only a tick at a full multiple of ten
        // seconds gets past the check below.
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        // Every idle reply restarts this chronometer from zero, so the first tick is skipped.
        if (seconds == 0 || seconds % 10 != 0) {
            return;
        }
        // A missing station record or a cleared hasExam always leads back to the station request;
        // an ExamType other than "1", "2" or "3" makes no request at all.
        if (NewMainActivity.examStationInfo == null || !this.activity.hasExam) {
            this.activity.requestStationInfo();
        } else if ("1".equals(NewMainActivity.examStationInfo.ExamType)) {
            this.activity.requestUserInfo();
        } else if ("2".equals(NewMainActivity.examStationInfo.ExamType)) {
            this.activity.requestUserInfoSingle();
        } else if ("3".equals(NewMainActivity.examStationInfo.ExamType)) {
            this.activity.requestUserInfoMulti();
        }
    }
}
