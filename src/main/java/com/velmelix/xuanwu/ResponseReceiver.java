/*
 * Runs the base receiver's handling on each broadcast it gets, then calls the activity's
 * checkScoreAll with 1.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;

class ResponseReceiver extends MyBroadcastReceiver{
    final ResponseActivity activity;

    ResponseReceiver(ResponseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        this.activity.checkScoreAll(1);
    }
}
