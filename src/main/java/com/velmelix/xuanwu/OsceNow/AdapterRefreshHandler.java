/*
 * Handler that, on any message, makes the wrapped score adapter redraw its rows before the base
 * Handler handling runs.
 */
package com.velmelix.xuanwu.OsceNow;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
    final ScoredViewSeeOsceNowActivity.ScoreExpandableAdapter adapter;

    AdapterRefreshHandler(ScoredViewSeeOsceNowActivity.ScoreExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(Message msg) {
        this.adapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }
}
