/*
 * Tracks vertical drags on the score list and toggles the activity's scoring flags by drag
 * direction, using toolbarHeight as the threshold. Returning false leaves every event unconsumed,
 * so the list still scrolls.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/** 根据列表滑动方向切换状态 */
class ScrollDirectionTouchListener implements View.OnTouchListener {
    final ScoreActivity activity;
    ScrollDirectionTouchListener(ScoreActivity activity) {
        this.activity = activity;
    }
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // downY and moveY store the Y coordinates of the touch down and touch
                // move.
                activity.downY  = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with toolbarHeight 120: a drag from y=300 to 450 (150) gives 0; a drag
                // to 400 (100) gives 1.
                activity.moveY  = event.getY();
                // A downward drag longer than toolbarHeight sets scrollDirection to 0. Anything
                // shorter, including an upward drag, sets it to 1.
                if(activity.moveY - activity.downY  > activity.toolbarHeight)
                    activity.scrollDirection = 0;
                else
                    activity.scrollDirection = 1;
                if(activity.scrollDirection == 1)
                {
                    // Direction 1 clears isScoreEnabled and isSubmitting only while both are true.
                    if(activity.isSubmitting && activity.isScoreEnabled)
                    {
                        Log.i("bbb", "onTouch1");
                        activity.isScoreEnabled = false;
                        activity.isSubmitting = false;
                    }
                    break;
                }
                // Direction 0 calls onScoreChanged(0) once and flips the flags, so later downward
                // moves do nothing until isFinished is set again.
                if(activity.isFinished && !activity.isScoreEnabled)
                {
                    Log.i(com.android.volley.VolleyLog.TAG, (new StringBuilder("hanerView1")).append(activity.isFinished).toString());
                    activity.onScoreChanged(0);
                    activity.isScoreEnabled = true;
                    activity.isFinished = false;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
