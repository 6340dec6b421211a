/*
 * Touch listener that pauses the exam list's automatic return to the top while a finger is on it.
 */
package com.velmelix.ExamStation;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener
{
    final ListExamActivity activity;

    ListTouchListener(ListExamActivity listExamActivity)
    {
        activity = listExamActivity;
    }

    /**
     * Each handled event resets the tick counter, so the scroll waits 15 full ticks after the last
     * touch. stationLoaded stays false until the finger lifts. Returning false lets the list
     * scroll normally.
     */
    public boolean onTouch(View view, MotionEvent event){
        switch (event.getAction()){
        case MotionEvent.ACTION_DOWN:
            activity.pollCount = 0;
            activity.stationLoaded = false;
            break;
        case MotionEvent.ACTION_UP:
            activity.pollCount = 0;
            activity.stationLoaded = true;
            break;
        case MotionEvent.ACTION_MOVE:
            activity.pollCount = 0;
            activity.stationLoaded = false;
            break;
        }
        return false;
    }
}
