/*
 * Runs once after the first layout pass to set up the floating button: it measures the score
 * panel's on-screen rectangle, builds a DraggableTouchListener bounded by it, and attaches that as
 * the button's touch handler, with ScoreClickListener as its click handler.
 */
package com.velmelix.xuanwu;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.velmelix.xuanwu.tools.DraggableTouchListener;

class ScoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScoreActivity activity;

    ScoreLayoutListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this one-shot; without it every later layout pass would
        // rebuild and reattach the listeners.
        activity.floatContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.viewRect = new Rect();
        int[] location = new int[2];
        Math.max(location[1], activity.floatButtonLayout.getTop());
        // Fills location with the panel's screen x and y, which both the rectangle and the drag
        // listener's top offset use.
        activity.scoreMainLayout.getLocationOnScreen(location);
        activity.viewRect.set(location[0], location[1], location[0] + activity.scoreMainLayout.getWidth(), activity.scoreMainLayout.getHeight() + location[1]);
        activity.viewScaler = new DraggableTouchListener(activity, activity.viewRect, activity.floatButtonLayout, activity.floatLayoutParams, location[1], activity.marginPx);
        activity.viewScaler.setDragListener(new ScoreTouchCallback(this));
        activity.floatButtonLayout.setOnTouchListener(activity.viewScaler);
        activity.floatButtonLayout.setOnClickListener(new ScoreClickListener(this));
    }
}
