/*
 * Runs one load-more pass. It calls the activity's loadLocalScores, then passes the static
 * scoreRecords list to one of four sort methods, so the list keeps the order the user last chose.
 */
package com.velmelix.xuanwu.OsceNow;

import android.util.Log;

class LoadMoreThread extends Thread {
    final LoadMoreRunnable owner;

    LoadMoreThread(LoadMoreRunnable loadMoreRunnable) { owner = loadMoreRunnable; }

    @Override
    public void run() {
        super.run();
        Log.i("getMoreSwtich", "getMoreSwtich");
        owner.activity.loadLocalScores();

        // lastSortByScore true selects a time sort, with the direction taken from timeAscending.
        // False selects a score sort, with the direction taken from scoreAscending.
        if(owner.activity.lastSortByScore){
            if(!owner.activity.timeAscending){
                owner.activity.sortByTimeDesc(CheckScoreSeeActivity.scoreRecords);
            }
            else {
                owner.activity.sortByTime(CheckScoreSeeActivity.scoreRecords);
            }
        }
        else {
            if(owner.activity.scoreAscending){
                owner.activity.sortByScore(CheckScoreSeeActivity.scoreRecords);
            }
            else {
                owner.activity.sortByScoreDesc(CheckScoreSeeActivity.scoreRecords);
            }
        }
    }
}
