/*
 * Focus-change listener bound to the settings activity whose callback takes no action when a view
 * gains or loses focus.
 */
package com.velmelix.xuanwu;

import android.view.View;

class InputFocusChangeListener implements View.OnFocusChangeListener {
	private final SettingActivity activity;

	InputFocusChangeListener(SettingActivity a) {
		this.activity = a;
	}

	public void onFocusChange(View v, boolean hasFocus) {
	}
}
