/*
 * Toggles the name checkbox while keeping at least one of name and number selected. Unchecking
 * name is refused with an alert while number is unchecked, and checking it always succeeds.
 */
package com.velmelix.xuanwu;

import android.view.View;

class NameCheckClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	NameCheckClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		if (activity.nameCheckEnabled) {
			if (!activity.numCheckEnabled) {
				activity.showAlert("\u5b66/\u5de5\u53f7\u548c\u59d3\u540d\u5fc5\u987b\u6709\u4e00\u4e2a\u4e3a\u9009\u4e2d\u72b6\u6001");
			} else {
				activity.nameCheckEnabled = false;
				activity.nameCheckView
						.setBackgroundResource(R.drawable.unchecked);
			}
		} else {
			activity.nameCheckEnabled = true;
			activity.nameCheckView.setBackgroundResource(R.drawable.checked);
		}
	}
}
