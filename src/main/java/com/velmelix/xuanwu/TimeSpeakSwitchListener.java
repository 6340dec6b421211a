/*
 * Saves a switch state to SharedPreferences under the key timeSpeakSwitch1, as "1" when checked
 * and "0" when not. commit writes synchronously, so the value is stored before the handler
 * returns.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class TimeSpeakSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    final SharedPreferences preferences;

    TimeSpeakSwitchListener(SettingActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            preferences.edit().putString("timeSpeakSwitch1", "1").commit();
        } else {
            preferences.edit().putString("timeSpeakSwitch1", "0").commit();
        }
    }
}
