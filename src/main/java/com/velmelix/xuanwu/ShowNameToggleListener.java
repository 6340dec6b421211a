package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Stores the name toggle as "showName": "0" shows names, "1" hides them.
 */
class ShowNameToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchApp activity;
    final SharedPreferences prefs;

    ShowNameToggleListener(SwitchApp activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.showNameFlag = isChecked ? 0 : 1;
        prefs.edit().putString("showName", String.valueOf(activity.showNameFlag)).commit();
    }
}
