/*
 * Finds records in the static scoreRecords list whose uuid equals the broadcast's "UUId" extra,
 * sets their uploadState to "-2" and rebinds the adapter so the rows redraw.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Context;
import android.content.Intent;

import com.velmelix.xuanwu.MyBroadcastReceiver;

class UploadStateReceiver extends MyBroadcastReceiver {
    final CheckScoreSeeActivity activity;

    UploadStateReceiver(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context,intent);
        String UUId = intent.getStringExtra("UUId");
        if(CheckScoreSeeActivity.scoreRecords == null || CheckScoreSeeActivity.scoreRecords.size() == 0)
            return;
        // Every match is updated, and the adapter is rebound after each one. A missing extra or an
        // unknown uuid changes nothing.
        for(int i = 0; i < CheckScoreSeeActivity.scoreRecords.size(); i ++){
            if(CheckScoreSeeActivity.scoreRecords.get(i).get("uuid").toString().equals(UUId)){
                CheckScoreSeeActivity.scoreRecords.get(i).put("uploadState","-2");
                activity.scoreAdapter.setData(CheckScoreSeeActivity.scoreRecords);
            }
        }

    }
}
