/*
 * Click handler for OnlineFragment's empty-data panel that hides the panel and asks the fragment
 * to load mark sheets again.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;
import android.view.View;

/**
 * 点击界面，让指示信息消失
 */

class DismissClickListener implements View.OnClickListener {
    final OnlineFragment fragment;

    DismissClickListener(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.noDataLayout.setVisibility(View.GONE);
        fragment.loadMarkSheets();
        Log.i("bug123", "3");
    }
}
