/*
 * Maps a settings switch onto SettingActivity.timePlanValue as text, with the mapping inverted:
 * checked stores "0" and unchecked stores "1".
 */
package com.velmelix.xuanwu;

import android.widget.CompoundButton;

class ScoreSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    ScoreSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.timePlanValue = "0";
        } else {
            activity.timePlanValue = "1";
        }
    }
}
