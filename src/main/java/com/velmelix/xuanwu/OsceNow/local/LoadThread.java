/*
 * Background reload for ScoredFragment2. It resets the loaded count to 10, reads the records from
 * the database into the shared static list, sorts them newest first and sends message 4 to the
 * fragment's handler.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;

/**
 * 启动新的线程，重新从数据库拉取数据插入到评分表列表中
 */

class LoadThread extends Thread {
    final LoadStarter starter;

    LoadThread(LoadStarter loadStarter) {
        this.starter = loadStarter;
    }

    @Override
    public void run() {
        super.run();
        starter.fragment.loadedCount = 10;
        ScoredFragment2.scoredRecords = starter.fragment.loadFromDatabase();
        //默认按照时间降序排列
        starter.fragment.sortByTimeAsc(ScoredFragment2.scoredRecords);

        Message msg = new Message();
        msg.what = 4;
        starter.fragment.handler.sendMessage(msg);
    }
}
