/*
 * Load-more worker. It raises the loaded count by 10, reloads the shared record list from the
 * database, re-sorts it with the sort the fragment last chose and sends message 6 to the
 * fragment's handler.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;

/**
 * 向数据库拉取数据信息，更新到列表
 */

class RefreshThread extends Thread {
    final RefreshStarter starter;

    RefreshThread(RefreshStarter refreshStarter) {
        this.starter = refreshStarter;
    }

    @Override
    public void run() {
        super.run();
        starter.fragment.loadedCount += 10;
        ScoredFragment2.scoredRecords = starter.fragment.loadFromDatabase();
        // sortByTime chooses between time order and score order; inside each, the matching
        // ascending flag picks the comparator, so the reloaded list keeps the current ordering.
        if (starter.fragment.sortByTime) {
            if (!starter.fragment.timeAscending) {
                starter.fragment.sortByTimeDesc(ScoredFragment2.scoredRecords);
            } else {
                starter.fragment.sortByTimeAsc(ScoredFragment2.scoredRecords);
            }
        } else {
            if (starter.fragment.scoreAscending) {
                starter.fragment.sortByScoreAsc(ScoredFragment2.scoredRecords);
            } else {
                starter.fragment.sortByScoreDesc(ScoredFragment2.scoredRecords);
            }
        }

        Message msg = new Message();
        msg.what = 6;
        starter.fragment.handler.sendMessage(msg);
    }
}
