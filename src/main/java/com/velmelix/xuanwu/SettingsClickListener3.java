/*
 * Click handler on the scoring screen that opens SettingActivity on top of
 * ScoreForGroupNewActivity and leaves the scoring screen in the back stack.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class SettingsClickListener3 implements View.OnClickListener {
    final ScoreForGroupNewActivity activity;

    SettingsClickListener3(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

    public void onClick(View v) {
        Intent intent1=new Intent(activity,SettingActivity.class);
        activity.startActivity(intent1);
    }
}
