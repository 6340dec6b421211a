/*
 * Applies query results on the UI thread after queryMarkSheets posts message 1. It pushes dataList
 * into the adapter once the adapter exists, then sets the list footer from hasMore.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class LocalHandler extends Handler {

    final LocalFragment fragment;

    LocalHandler(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (fragment.adapter != null) {
                    Log.i("202016",""+fragment.dataList);
                    fragment.adapter.setData(fragment.dataList);

                }
                // With more rows the footer stays visible for loading. Otherwise pull-to-load is
                // switched off until RefreshRunnable3 turns it back on, and the footer shows the
                // no-mark-sheets hint for an empty list or is hidden.
                if (fragment.hasMore) {
                    fragment.listView.footerView.setVisibility(View.VISIBLE);
                } else {
                    fragment.listView.setPullLoadEnable(false);
                    //如果一项数据都没有显示
                    if(fragment.dataList.size()==0)
                    {
                        fragment.listView.footerView.setVisibility(View.VISIBLE);
                        fragment.listView.footerView.hintView.setText("~~暂无评分表~~");
                    }else
                    {
                        fragment.listView.footerView.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }

}
