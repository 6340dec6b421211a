/*
 * On each broadcast it runs the base receiver's handling, then reloads the offline scores through
 * loadOfflineScores and hands the new list to the screen's adapter.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;

class ResultsReceiver extends MyBroadcastReceiver {
    final offlineResults owner;

    ResultsReceiver(offlineResults owner1) {
        owner = owner1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        intent.getStringExtra("completed");
        intent.getStringExtra("undone");
        owner.adapter.setItems(owner.loadOfflineScores());
    }
}
