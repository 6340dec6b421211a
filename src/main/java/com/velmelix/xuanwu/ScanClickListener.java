/*
 * Starts the OSCE scan screen for the previewed sheet, passing the mark data as "infos". The
 * "activity" extra is 0 when the global record list is null and 1 otherwise. The sheet's MS_ID is
 * saved in GlobalSetting first.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.OsceNow.OsceNowScanActivity;

class ScanClickListener implements View.OnClickListener {
    final PreviewOsceActivity activity;

    ScanClickListener(PreviewOsceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("infos", activity.markData);
        GlobalSetting setting = ((GlobalSetting) activity.getApplicationContext());
        if (setting.getRecordList() == null) {
            intent.putExtra("activity", 0);
        } else {
            intent.putExtra("activity", 1);
        }
        // Stored before startActivity so it is already in the application state when the scan
        // screen starts.
        setting.setStatusText(activity.markData.MS_ID);
        intent.setClass(activity,
                OsceNowScanActivity.class);
        activity.startActivity(intent);
    }
}
