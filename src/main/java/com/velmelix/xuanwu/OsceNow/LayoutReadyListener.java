/*
 * One-shot layout listener that sets up the draggable floating button once the scoring screen has
 * been laid out. It measures the on-screen bounds of scoreMainLayout and builds a
 * DraggableTouchListener limited to that rectangle. It then attaches that listener and a
 * SubmitClickListener to floatButtonLayout.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.velmelix.xuanwu.tools.DraggableTouchListener;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OsceNowScoresActivity activity;

    LayoutReadyListener(OsceNowScoresActivity acti) {
        this.activity = acti;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the setup runs only on the first layout pass and
        // later passes do not build new touch listeners.
        this.activity.floatContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.visibleRect = new Rect();
        int[] location = new int[2];
        Math.max(location[1], this.activity.floatButtonLayout.getTop());
        this.activity.scoreMainLayout.getLocationOnScreen(location);
        this.activity.visibleRect.set(location[0], location[1], location[0] + this.activity.scoreMainLayout.getWidth(), this.activity.scoreMainLayout.getHeight() + location[1]);
        this.activity.toolHelper = new DraggableTouchListener(this.activity, this.activity.visibleRect, this.activity.floatButtonLayout, this.activity.floatLayoutParams, location[1], this.activity.marginPixels);
        this.activity.toolHelper.setDragListener(new NoOpDragCallback(this));
        this.activity.floatButtonLayout.setOnTouchListener(this.activity.toolHelper);
        this.activity.floatButtonLayout.setOnClickListener(new SubmitClickListener(this));
    }
}
