/*
 * Runs the delayed load-more step. It issues loadMarkSheets again with the current pageIndex and
 * msName, then stops the refresh and load-more animations without waiting for the reply.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;

import com.velmelix.xuanwu.GlobalSetting;

import java.util.HashMap;

class ReloadRunnable implements Runnable {
    final OnlineFragment outer;

    ReloadRunnable(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void run() {
        HashMap<String, String> state = new HashMap<String, String>();
        GlobalSetting globalSetting = (GlobalSetting) outer.activity.getApplication();
        outer.loadMarkSheets();
        Log.i("bug123", "6");
        outer.stopListViewRefresh();// 结束加载
    }
}
