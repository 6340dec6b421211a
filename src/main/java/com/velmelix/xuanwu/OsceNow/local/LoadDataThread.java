/*
 * Background load of the scored records. It reads them from the database into the shared static
 * list, sorts them by ascending creation time and builds a new adapter for them. It then sends
 * message 2 so the handler attaches the adapter to the list.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;
import android.util.Log;

import com.velmelix.xuanwu.OsceNow.adapter.ScoredMarkSheetAdapter;

/**
 * 加载数据线程
 */
class LoadDataThread extends Thread {
    LoadDataThread(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public void run() {
        super.run();
        ScoredFragment2.scoredRecords = fragment.loadFromDatabase();
        fragment.sortByTimeAsc(ScoredFragment2.scoredRecords);
        // The adapter is created on this worker thread, but only the handler sets it on the
        // ListView.
        fragment.sortArrow = new ScoredMarkSheetAdapter(fragment.getActivity(),
                ScoredFragment2.scoredRecords);
        Log.i("ScoredFragment", "adapter");
        Message message = new Message();
        message.what = 2;
        fragment.handler.sendMessage(message);
    }

    final ScoredFragment2 fragment;
}
