/*
 * Pauses or resumes the scoring countdown. A running Timer is cancelled and dropped, while a null
 * one is replaced by a new Timer that ticks every second, starting at once.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.Toast;

import java.util.Timer;

class TimerToggleListener implements View.OnClickListener {
    final OsceNowScoresActivity activity;

    TimerToggleListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Only login types other than "1" may toggle; a null E_Type also leaves the timer as it
        // is.
        if ((this.activity.app.getLoginInfo().E_Type != null) && (!this.activity.app.getLoginInfo().E_Type.equals("1"))) {
            if (this.activity.countdownTimer != null) {
                Toast.makeText(this.activity.app, "计时暂停", Toast.LENGTH_LONG).show();
                this.activity.countdownTimer.cancel();
                this.activity.countdownTimer = null;
            } else {
                // A cancelled Timer cannot take new tasks, so resuming always builds a new one.
                this.activity.countdownTimer = new Timer();
                this.activity.countdownTimer.schedule(new TimerTickTask(this), 0L, 1000L);
                Toast.makeText(this.activity.app, "计时恢复", Toast.LENGTH_LONG).show();
            }
        }
    }
}
