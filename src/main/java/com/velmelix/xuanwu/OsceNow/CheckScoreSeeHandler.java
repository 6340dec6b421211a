/*
 * Applies finished score loads to the screen. Messages 1 and 2 both rebind scoreAdapter to the
 * static scoreRecords list, rewrite the header count, end the refresh and close any loading
 * dialog. Only message 1 then switches pull loading off once every expected record is listed.
 * Message 3 turns pull and auto loading back on. ScoreListCallback sends message 1 after it merges
 * a page.
 */
package com.velmelix.xuanwu.OsceNow;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread, which also runs the loads that post here (RefreshRunnable,
 * LoadMoreRunnable), so scoreRecords changes only on the thread that draws the list.
 */
class CheckScoreSeeHandler extends Handler {
    final CheckScoreSeeActivity activity;
    CheckScoreSeeHandler(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 1://获取成功，刷新adapter
                activity.scoreAdapter.setData(CheckScoreSeeActivity.scoreRecords);
                activity.scoredCountView.setText("姓名（" + activity.scoreAdapter.getCount() +"人次" + "）");
                activity.finishRefresh();

                if(activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();

                // examMode must be non-null, and studentCount and markSheetCount must hold decimal
                // integers, or Integer.valueOf throws. Example: studentCount "20" with
                // markSheetCount "3" stops loading at 60 rows outside mode "1", and at 20 rows in
                // mode "1".
                if(activity.examMode.equals("1")){
                    if(activity.scoreAdapter.getCount() == Integer.valueOf(activity.studentCount))
                        activity.scoreListView.setPullLoadEnable(false);
                }
                else {
                    if(activity.scoreAdapter.getCount() == Integer.valueOf(activity.studentCount) * Integer.valueOf(activity.markSheetCount))
                        activity.scoreListView.setPullLoadEnable(false);
                }

                break;

            case 2://获取成功，刷新adapter
                activity.scoreAdapter.setData(CheckScoreSeeActivity.scoreRecords);
                activity.scoredCountView.setText("姓名（" + activity.scoreAdapter.getCount() +"人次" + "）");
                activity.finishRefresh();

                if(activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();

                break;
            case 3://打开自动加载更多与上拉加载更多功能
                activity.scoreListView.setPullLoadEnable(true);
                activity.scoreListView.setAutoLoadEnable(true);
                break;
        }
    }
}
