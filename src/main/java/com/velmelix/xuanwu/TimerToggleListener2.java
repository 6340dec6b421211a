/*
 * Pause and resume button for the exam timer. For login types other than 1, it cancels and clears
 * activity.examTimer when one exists; otherwise it creates a new Timer that calls TimerTickTask2
 * at once and then every second.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.Toast;

import java.util.Timer;

class TimerToggleListener2 implements View.OnClickListener{
    final ScoreForGroupNewActivity activity;

    TimerToggleListener2(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

        public void onClick(View view)
        {
            // An E_Type of 1 or null leaves the timer untouched; getLoginInfo must not return null
            // here.
            if (((null != activity.appSetting.getLoginInfo().E_Type) && (!activity.appSetting.getLoginInfo().E_Type.equals("1"))))
            {
                if (activity.examTimer != null)
                {
                    Toast.makeText(activity.appSetting, "计时暂停", Toast.LENGTH_LONG).show();
                    activity.examTimer.cancel();
                    // The null here is how the next click tells paused from running; a cancelled
                    // Timer cannot be scheduled again, so resuming always builds a new one.
                    activity.examTimer = null;
                }
                else
                {
                    activity.examTimer = new Timer();
                    activity.examTimer.schedule(new TimerTickTask2(this), 0L, 1000L);
                    Toast.makeText(activity.appSetting, "计时恢复", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
