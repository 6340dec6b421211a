/*
 * Runs the delayed pull-to-refresh step. It resets pageIndex to 1, sets reloadFlag, issues
 * loadMarkSheets and stops the list animations without waiting for the response.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;

import com.velmelix.xuanwu.GlobalSetting;

import java.util.HashMap;

class RefreshRunnable implements Runnable {
    final OnlineFragment outer;

    RefreshRunnable(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void run() {
        HashMap<String, String> state = new HashMap<String, String>();
        GlobalSetting globalSetting = (GlobalSetting) outer.activity.getApplication();
        // Resetting before the request makes loadMarkSheets send page 1 whatever page was loaded
        // before.
        outer.pageIndex = 1;
        outer.reloadFlag = true;
        outer.loadMarkSheets();
        Log.i("bug123", "5");
        outer.stopListViewRefresh();// 结束加载
    }
}
