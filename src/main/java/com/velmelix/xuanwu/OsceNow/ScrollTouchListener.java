/*
 * Watches vertical drags on a view and uses flags held by the scores activity so that
 * onPageChanged(0) fires once per qualifying drag. ACTION_DOWN stores the start Y in widthScale,
 * and each ACTION_MOVE stores the current Y in heightScale and compares the two. Because onTouch
 * returns false, the view still gets the events.
 */
package com.velmelix.xuanwu.OsceNow;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyLog;

class ScrollTouchListener implements View.OnTouchListener {

    final OsceNowScoresActivity activity;

    ScrollTouchListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, android.view.MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                activity.heightScale = event.getY();
                // A drag of more than unusedCount pixels past the down position selects index 0
                // and may trigger onPageChanged(0); anything smaller selects index 1.
                if (activity.heightScale - activity.widthScale > activity.unusedCount) {
                    // For example, a press at y=100 and a move to y=170 with unusedCount 50 gives
                    // 70 > 50, so the index is 0.
                    activity.unusedIndex = 0;
                } else {
                    activity.unusedIndex = 1;
                }
                if (activity.unusedIndex == 1) {
                    // Both flags must be set; clearing unusedFlag1 re-enables the index-0 branch,
                    // which needs it clear.
                    if (activity.unusedFlag3 && activity.unusedFlag1) {
                        Log.i("bbb", "onTouch1");
                        activity.unusedFlag1 = false;
                        activity.unusedFlag3 = false;
                    }
                } else {
                    // Setting unusedFlag1 and clearing unusedFlag2 stops later moves from firing
                    // again until both are reset.
                    if (activity.unusedFlag2 && !activity.unusedFlag1) {
                        Log.i(VolleyLog.TAG, "hanerView1" + (activity.unusedFlag2));
                        activity.onPageChanged(0);
                        activity.unusedFlag1 = true;
                        activity.unusedFlag2 = false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                activity.widthScale = event.getY();
                break;

            case MotionEvent.ACTION_UP:

                break;
        }

        return false;
    }
}
