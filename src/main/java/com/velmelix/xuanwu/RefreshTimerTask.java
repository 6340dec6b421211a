/*
 * Timer job that updates the time and then refreshes the list, each run, on the timer's background
 * thread.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

  final MainActivity activity;

  RefreshTimerTask( final MainActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.updateTime();
    activity.refreshList();
  }

}
