/*
 * Waits for the first layout pass, when the main layout has a real position and size, then gives
 * the floating submit button a drag listener confined to that area and a click listener that
 * submits. It writes clipBounds and signHelper back onto the activity, which owns every view it
 * touches.
 */
package com.velmelix.xuanwu;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.velmelix.xuanwu.tools.DraggableTouchListener;

/**
 * Once the first layout gives real sizes, makes the floating submit button draggable inside the
 * main layout and lets a tap on it submit.
 */
class FloatButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScoreForGroupNewActivity activity;

    FloatButtonLayoutListener(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first because global layout fires on every pass, and staying registered
        // would rebuild the drag listener each time.
        activity.floatLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] location = new int[2];
        activity.mainLayout.getLocationOnScreen(location);
        activity.clipBounds = new Rect(location[0], location[1], location[0] + activity.mainLayout.getWidth(), location[1] + activity.mainLayout.getHeight());
        activity.signHelper = new DraggableTouchListener(activity, activity.clipBounds, activity.floatButton, activity.floatLayoutParams, location[1], activity.floatMargin);
        activity.floatButton.setOnTouchListener(activity.signHelper);
        activity.floatButton.setOnClickListener(new ScoreSubmitClickListener(activity, activity.appSetting));
    }
}
