/*
 * Click handler that opens the about screen from the settings screen by starting AboutActivity
 * with an explicit intent built on the activity.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	private final SettingActivity activity; 
	AboutClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		Intent aboutIntent = new Intent(activity, AboutActivity.class);
		activity.startActivity(aboutIntent);
	}
}
