/*
 * Runs SettingActivity.validateAndSave when the bound view is tapped, the same call
 * SettingSecondActionClickListener makes.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SettingActionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingActionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.validateAndSave();
    }
}
