/*
 * When clicked, opens SettingActivity over the score activity with no extras; the score activity
 * is not finished.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class SettingsClickListener2 implements View.OnClickListener{
    final ScoreActivity activity;
    SettingsClickListener2(ScoreActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);

    }
}
