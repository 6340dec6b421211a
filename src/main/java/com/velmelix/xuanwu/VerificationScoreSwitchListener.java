/*
 * Saves a switch state to SharedPreferences under the key verification_score, as "1" when checked
 * and "0" when not. commit writes synchronously on the calling thread, so the new value is stored
 * before the handler returns.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class VerificationScoreSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    final SharedPreferences preferences;

    VerificationScoreSwitchListener(SettingActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            preferences.edit().putString("verification_score", "1")
                    .commit();
        } else {
            preferences.edit().putString("verification_score", "0")
                    .commit();
        }
    }
}
