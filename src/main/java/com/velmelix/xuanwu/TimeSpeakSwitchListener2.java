/*
 * Saves the switch state to shared preferences under key timeSpeakSwitch4 as the string 1 or 0.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class TimeSpeakSwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    private final SettingActivity activity;
    private final SharedPreferences sp;

    TimeSpeakSwitchListener2(final SettingActivity activity, SharedPreferences sp) {
        this.activity = activity;
        this.sp = sp;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // commit writes synchronously on the calling thread, and its success result is not
            // checked.
            sp.edit().putString("timeSpeakSwitch4", "1").commit();
        } else {
            sp.edit().putString("timeSpeakSwitch4", "0").commit();
        }
    }
}
