/*
 * Toggles the number checkbox while keeping at least one of number and name selected. Unchecking
 * number is refused with an alert while name is unchecked, and checking it always succeeds.
 */
package com.velmelix.xuanwu;

import android.view.View;

class NumCheckClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	NumCheckClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		if (activity.numCheckEnabled) {
			if (!activity.nameCheckEnabled) {
				activity.showAlert("\u5b66/\u5de5\u53f7\u548c\u59d3\u540d\u5fc5\u987b\u6709\u4e00\u4e2a\u4e3a\u9009\u4e2d\u72b6\u6001");
			} else {
				activity.numCheckEnabled = false;
				activity.numCheckView.setBackgroundResource(R.drawable.unchecked);
			}
		} else {
			activity.numCheckEnabled = true;
			activity.numCheckView.setBackgroundResource(R.drawable.checked);
		}
	}
}
