/*
 * Reloads the score list from the first page. It resets the paging state, empties the static
 * scoreRecords list, calls loadLocalScores and reapplies the last chosen sort, the same way
 * LoadMoreThread does.
 */
package com.velmelix.xuanwu.OsceNow;

class RefreshThread extends Thread {
    final RefreshRunnable owner;

    RefreshThread(RefreshRunnable refreshRunnable) { owner = refreshRunnable; }

    @Override
    public void run() {
        super.run();
        owner.activity.pageIndex = 1;
        CheckScoreSeeActivity.scoreRecords.clear();
        owner.activity.loadedCount = 0;
        // limitParam is rebuilt as offset,size from the reset count, so with pageSize "10" it
        // becomes "0,10".
        owner.activity.limitParam = String.valueOf(owner.activity.loadedCount + "," + owner.activity.pageSize);
        owner.activity.noMoreData = false;

        owner.activity.loadLocalScores();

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
