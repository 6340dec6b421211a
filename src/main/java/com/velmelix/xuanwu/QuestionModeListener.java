/*
 * Saves the chosen question mode into modelValue and shows scorePlusLayout only when the mode is
 * 1, hiding it for every other value.
 */
package com.velmelix.xuanwu;

import android.view.View;

class QuestionModeListener implements SegmentSet.SegmentSelectListener {
	private final SettingActivity activity;

	QuestionModeListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSegmentSelected(final View view, final int modeValue) {
		activity.modelValue = modeValue;
		if (activity.modelValue == 1) {
			activity.scorePlusLayout.setVisibility(View.VISIBLE);

		} else {
			activity.scorePlusLayout.setVisibility(View.GONE);
		}
	}
}
