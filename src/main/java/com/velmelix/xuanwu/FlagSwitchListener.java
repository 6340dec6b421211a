/*
 * Keeps SettingActivity's timerSwitchState in step with a switch: checked stores 1 and unchecked
 * stores 0, and each change is logged under the tag "kkk".
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.widget.CompoundButton;

class FlagSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    FlagSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            Log.i("kkk", "onCheckedChanged: " + isChecked);
            activity.timerSwitchState = 1;
        } else {
            Log.i("kkk", "onCheckedChanged: " + isChecked);
            activity.timerSwitchState = 0;
        }
    }
}
