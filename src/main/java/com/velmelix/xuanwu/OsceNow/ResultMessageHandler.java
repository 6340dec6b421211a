/*
 * Handles messages for the scored view activity. When what is 1, it builds a TextSizeScaler over
 * the list view and its child text views with factor 1.0f; any other message is ignored.
 */
package com.velmelix.xuanwu.OsceNow;

import android.os.Handler;
import android.os.Message;

import com.velmelix.xuanwu.tools.TextSizeScaler;

class ResultMessageHandler extends Handler {
    final ScoredViewSeeOsceNowActivity activity;

    ResultMessageHandler(ScoredViewSeeOsceNowActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new TextSizeScaler(this.activity.listView, 1.0f, this.activity.childTextViews);
                break;
            default:
                break;
        }
    }
}
