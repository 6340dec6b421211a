/*
 * Tracks which score input is being touched. A press stores this EditText in FontAdapter's static
 * focusedEditText, a release sets the adapter's currentIndex from the view's tag, and every touch
 * event schedules a FocusRunnable.
 */
package com.velmelix.xuanwu.tools;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

//焦点监听器
class ScoreFocusTouchListener implements View.OnTouchListener {
    final FontAdapter scoreAdapter;
    final EditText editText;

    ScoreFocusTouchListener(FontAdapter scoreAdapter, EditText editText) {
        this.scoreAdapter = scoreAdapter;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FontAdapter.focusedEditText = editText;
                break;

            case MotionEvent.ACTION_UP:

                // The tag must be "commment" plus a number; "commment2" sets currentIndex to 2,
                // the key ScoreTextWatcher writes under.
                String id = ((String) view.getTag()).split("commment")[1];
                scoreAdapter.currentIndex = Integer.parseInt(id);
                break;
            default:
                break;
        }

        final Handler handler = new Handler();
        // Runs 100 ms later on this thread's looper, with one posted per event, moves included.
        handler.postDelayed(scoreAdapter.new FocusRunnable(), 100);

        // Returning false keeps the EditText's own touch handling, such as focus and cursor
        // placement.
        return false;
    }


}
