/*
 * Opens SettingActivity when the settings button is tapped, without finishing the scoring
 * activity.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

/**
 * 系统设置按钮点击事件
 * 
 */
class SettingClickListener3 implements View.OnClickListener {

    ScoreForGroupActivity self;
	
	SettingClickListener3(ScoreForGroupActivity selfIn) {
		self = selfIn;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(self, SettingActivity.class);
		self.startActivity(intent);

	}
}
