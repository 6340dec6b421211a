/*
 * Reloads the list when an "updataLocalData" local broadcast arrives, as registered in initViews:
 * it requeries, sorts in the current direction and refreshes the adapter.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velmelix.xuanwu.MyBroadcastReceiver;

class LocalReceiver extends MyBroadcastReceiver {

    final LocalFragment fragment;

    LocalReceiver(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Skips work before initViews has created the adapter, or once the fragment has no
        // activity, because queryMarkSheets calls getActivity().getApplication().
        if (fragment.adapter != null && fragment.getActivity() != null) {

            fragment.dataList.clear();
            Log.i("LocalFragment", "select()3");
            fragment.dataList = fragment.queryMarkSheets();
            if (fragment.ascending) {
                fragment.sortAscending(fragment.dataList);
                fragment.adapter.setData(fragment.dataList);
            } else {
                fragment.sortDescending(fragment.dataList);
                fragment.adapter.setData(fragment.dataList);
            }
        }
    }
}
