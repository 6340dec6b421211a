package com.velmelix.ExamStation;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * Refreshes the clock on every tick and scrolls the list back to the top every 15 ticks while it isn't touched.
 */
class ListScrollTask extends TimerTask
{
    final ListExamActivity activity;

    ListScrollTask(ListExamActivity listExamActivity){
        activity = listExamActivity;
    }

    public void run(){
        Message timeMessage = new Message();
        timeMessage.what = 1;
        activity.uiHandler.sendMessage(timeMessage);
        // pollCount cycles 1..15. A touch resets it to 0, so the scroll comes 15 ticks after the
        // last touch.
        if (activity.pollCount == 15)
            activity.pollCount = 0;
        activity.pollCount = (1 + activity.pollCount);
        Log.i("listViewToFirst", "" + activity.pollCount);
        // There is no scroll while a finger is down or the list is empty.
        if ((activity.stationLoaded) && (activity.adapter.getCount() > 0))
        if (activity.pollCount == 15){
            Message scrollMessage = new Message();
            scrollMessage.what = 3;
            activity.uiHandler.sendMessage(scrollMessage);
        }
    }
}
