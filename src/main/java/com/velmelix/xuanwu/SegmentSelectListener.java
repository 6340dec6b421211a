/*
 * When a segment is selected, stores the chosen index and the timeEdit2 text in
 * segmentSetTimeValue as comma-joined text, such as 1,30. It hides the time layout for index 0 and
 * shows it for any other index.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SegmentSelectListener implements SegmentSet.SegmentSelectListener {
	private final SettingActivity activity;

	public SegmentSelectListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSegmentSelected(View v, int index) {
		activity.segmentSetTimeValue = index+"," + activity.timeEdit2.getText().toString();
		if (index == 0) {
			activity.timeLayout.setVisibility(View.GONE);
		} else {
			activity.timeLayout.setVisibility(View.VISIBLE);
		}
	}
}
