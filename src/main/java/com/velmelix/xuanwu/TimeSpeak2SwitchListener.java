/*
 * Saves the state of the second time-speak switch as the string 1 or 0 under timeSpeakSwitch2 in
 * the preferences it was given. It commits synchronously on every change, so the value is written
 * before the callback returns.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class TimeSpeak2SwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;
	private final SharedPreferences sharedPreferences;

	TimeSpeak2SwitchListener(SettingActivity activity,
			SharedPreferences sharedPreferences) {
		this.activity = activity;
		this.sharedPreferences = sharedPreferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			sharedPreferences.edit().putString("timeSpeakSwitch2", "1")
					.commit();
		} else {
			sharedPreferences.edit().putString("timeSpeakSwitch2", "0")
					.commit();
		}
	}
}
