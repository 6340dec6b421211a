/*
 * Worker that reloads records from the database only when enabled is true. It then re-sorts them
 * by the fragment's current mode and sends message 3 so the handler pushes the list to the
 * adapter.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;

/**
 *刷新数据
 */
class RefreshThread2 extends Thread {
    RefreshThread2(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public void run() {
        super.run();
        if (fragment.enabled)
            ScoredFragment2.scoredRecords = fragment.loadFromDatabase();
        // Precedence: in time mode timeAscending picks the direction; otherwise scoreAscending
        // picks ascending or descending score.
        if (fragment.sortByTime) {
            if (!fragment.timeAscending)
                fragment.sortByTimeDesc(ScoredFragment2.scoredRecords);
            else
                fragment.sortByTimeAsc(ScoredFragment2.scoredRecords);
        } else if (fragment.scoreAscending)
            fragment.sortByScoreAsc(ScoredFragment2.scoredRecords);
        else
            fragment.sortByScoreDesc(ScoredFragment2.scoredRecords);
        Message message = new Message();
        message.what = 3;
        fragment.handler.sendMessage(message);
    }

    final ScoredFragment2 fragment;
}
