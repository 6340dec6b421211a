/*
 * Timer task that reloads the list of students currently being examined, running on the timer's
 * own thread.
 */
package com.velmelix.ExamStation;

import java.util.TimerTask;

class ListRefreshTask extends TimerTask
{
  final ListExamActivity activity;

  ListRefreshTask(ListExamActivity listExamActivity)
  {
    activity = listExamActivity;
  }

  public void run()
  {
    this.activity.loadExamingUsers();
  }
}
