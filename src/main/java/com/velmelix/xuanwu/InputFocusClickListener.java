/*
 * Click handler that makes the activity's timeEditText editable and focused, and then asks the
 * input method manager to show the soft keyboard for it.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputFocusClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	InputFocusClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		// Focusability is turned back on first because SoftKeyStateListener turns it off each time
		// the keyboard hides. requestFocus does nothing on a view that cannot take focus.
		activity.timeEditText.setFocusable(true);
		activity.timeEditText.setFocusableInTouchMode(true);
		activity.timeEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.timeEditText,
				InputMethodManager.SHOW_FORCED);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
