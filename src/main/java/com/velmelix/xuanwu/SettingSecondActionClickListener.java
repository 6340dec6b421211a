/*
 * Also triggers SettingActivity.validateAndSave on a tap, so both bound views share one save path.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SettingSecondActionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingSecondActionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.validateAndSave();
    }
}
