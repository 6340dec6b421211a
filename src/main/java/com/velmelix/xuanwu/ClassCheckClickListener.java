/*
 * Flips the activity's classCheckEnabled flag on each click and swaps the checkbox drawable to
 * match. SaveClickListener later compares the flag with the stored classCheck value, and
 * ConfirmDialogClickListener saves it.
 */
package com.velmelix.xuanwu;

import android.view.View;

class ClassCheckClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	ClassCheckClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		if (activity.classCheckEnabled) {
			activity.classCheckEnabled = false;
			activity.classCheckView.setBackgroundResource(R.drawable.unchecked);
		} else {
			activity.classCheckEnabled = true;
			activity.classCheckView.setBackgroundResource(R.drawable.checked);
		}
	}
}
