/*
 * Flips the activity's imgCheckEnabled flag on each click and swaps the checkbox drawable to
 * match. SaveClickListener later compares the flag with the stored imgCheck value, and the confirm
 * step saves it.
 */
package com.velmelix.xuanwu;

import android.view.View;

class ImgCheckClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	ImgCheckClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		if (activity.imgCheckEnabled) {
			activity.imgCheckEnabled = false;
			activity.imgCheckView.setBackgroundResource(R.drawable.unchecked);
		} else {
			activity.imgCheckEnabled = true;
			activity.imgCheckView.setBackgroundResource(R.drawable.checked);
		}
	}
}
