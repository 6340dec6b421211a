/*
 * Saves the state of the third time-speak switch under timeSpeakSwitch3 as 1 when checked and 0
 * when unchecked. Each change is committed at once to the preferences instance passed to the
 * constructor.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class TimeSpeak3SwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;
	private final SharedPreferences sharedPreferences;

	TimeSpeak3SwitchListener(SettingActivity activity,
			SharedPreferences sharedPreferences) {
		this.activity = activity;
		this.sharedPreferences = sharedPreferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			sharedPreferences.edit().putString("timeSpeakSwitch3", "1")
					.commit();
		} else {
			sharedPreferences.edit().putString("timeSpeakSwitch3", "0")
					.commit();
		}
	}
}
