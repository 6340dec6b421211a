/*
 * Pauses and resumes the countdown on click by cancelling or recreating the activity's Timer,
 * which runs TimerTickTask every second.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.Toast;

import java.util.Timer;

/** 点击暂停/恢复计时器 */
class TimerToggleListener implements View.OnClickListener {
    final ScoreActivity activity;
    TimerToggleListener(ScoreActivity activity1) {
        activity = activity1;
    }
    public void onClick(View view) {
        // A null E_Type or "1" turns the toggle off entirely.
        if (activity.globalSetting.getLoginInfo().E_Type == null || activity.globalSetting.getLoginInfo().E_Type.equals("1")) return;
        // A cancelled Timer cannot be scheduled again, so resuming builds a new one; a null
        // countdownTimer means the countdown is paused.
        if (activity.countdownTimer == null) {
            activity.countdownTimer = new Timer();
            activity.countdownTimer.schedule((new TimerTickTask(this)), 0L, 1000L);
            Toast.makeText(activity.globalSetting, "计时恢复", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(activity.globalSetting, "计时暂停", Toast.LENGTH_LONG).show();
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
        }
    }
}
