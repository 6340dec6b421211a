/*
 * Opens SettingActivity from the response screen. It adds the extra "activity" set to "Response"
 * to name the screen that started it.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class SettingClickListener2 implements View.OnClickListener {
	final ResponseActivity activity;
	
	SettingClickListener2(ResponseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity,
				SettingActivity.class);
		intent.putExtra("activity", "Response");
		activity.startActivity(intent);
	}
}
