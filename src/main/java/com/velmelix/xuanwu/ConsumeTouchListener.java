/*
 * Swallows every touch event by returning true, so the view's own touch handling, clicks included,
 * never runs.
 */
package com.velmelix.xuanwu;

import android.view.MotionEvent;
import android.view.View;

/** 消费所有触摸事件 */
class ConsumeTouchListener implements View.OnTouchListener {
    final ScoreActivity activity;
    ConsumeTouchListener(ScoreActivity activity) {
        this.activity = activity;
    }
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
