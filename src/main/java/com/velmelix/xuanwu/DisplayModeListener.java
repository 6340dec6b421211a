/*
 * Stores the selected display mode as a string in timePlanValue and switches between the
 * timeYesLayout and timeNoLayout panels to match.
 */
package com.velmelix.xuanwu;

import android.view.View;

class DisplayModeListener implements SegmentView.ModeListener {
	private final SettingActivity activity;

	DisplayModeListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSegmentSelected(final View view, final int modeValue) {
		activity.timePlanValue = String.valueOf(modeValue);
		// Mode 2 shows timeNoLayout; any other mode shows timeYesLayout, and only modes 0 and 1
		// replace the timeText hint.
		if (!activity.timePlanValue.equals("2")) {
			if (activity.timePlanValue.equals("0")) {
				activity.timeText.setText("按排考倒计时，不能提前对考生评分");
			} else if (activity.timePlanValue.equals("1")) {
				activity.timeText.setText("按排考倒计时，提前进入会提醒");
			}
			activity.timeYesLayout.setVisibility(View.VISIBLE);
			activity.timeNoLayout.setVisibility(View.GONE);
		} else {
			activity.timeNoLayout.setVisibility(View.VISIBLE);
			activity.timeYesLayout.setVisibility(View.GONE);
		}
	}
}
