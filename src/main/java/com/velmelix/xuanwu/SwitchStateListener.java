/*
 * Maps the switch state onto activity.showName in reverse: checked stores 0, unchecked stores 1,
 * with no other side effect.
 */
package com.velmelix.xuanwu;

import android.widget.CompoundButton;

class SwitchStateListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	SwitchStateListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (isChecked) {
			activity.showName = 0;
		} else {
			activity.showName = 1;
		}
	}
}
