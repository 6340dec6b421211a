/*
 * Turns two-finger touch gestures on a view into repeated zoom-in and zoom-out calls that
 * subclasses implement. The constructor installs a touch listener at once. The listener keeps a
 * small pointer state and the last distance between the first two fingers. On every move during a
 * pinch it compares the new distance with the old one to choose onZoomIn or onZoomOut. It returns
 * false, so the view's own touch handling still receives every event.
 */
package com.velmelix.xuanwu.tools;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 捏合放大/缩小的控制类
 */
public abstract class PinchZoomController<V extends View> {

    /**
     * 0 means no finger, 1 means one finger down and 2 means a pinch is in progress; only state 2
     * lets move events reach the zoom callbacks.
     */
    int pointerState = 0;
    /**
     * Distance in pixels between pointers 0 and 1 at the last pinch event, used as the baseline
     * for the next move.
     */
    float lastDistance;

    /**
     * 目标视图
     */
    protected V view;

    public PinchZoomController(V view){
        this.view = view;
        setupTouchListener();
    }

    /**
     * 捏合放大的操作
     */
    protected abstract void onZoomIn();

    /**
     * 捏合缩小的操作
     */
    protected abstract void onZoomOut();

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener(){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastDistance = distance(event);
                        // A pinch starts only when the two fingers are more than 10 pixels apart;
                        // closer fingers leave the state unchanged, so later moves are ignored.
                        if (lastDistance > 10f) {
                            pointerState = 2;
                        }
                        break;
                    // Lifting any finger ends the pinch, and a remaining finger does not resume it
                    // until another pointer goes down.
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        pointerState = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pointerState == 2) {
                            float newDistance = distance(event);
                            // Each move with a changed distance fires exactly one callback, so
                            // zoom speed follows the event rate rather than how far the fingers
                            // travel; an unchanged distance fires nothing.
                            if (newDistance > lastDistance) {
                                onZoomIn();
                            }
                            if (newDistance < lastDistance) {
                                onZoomOut();
                            }
                            lastDistance = newDistance;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        pointerState = 1;
                        break;
                }
                return false;
            }
            // Euclidean distance between pointer 0 and pointer 1, called only while two pointers
            // are down; for example (0,0) and (30,40) give 50.
            private float distance(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }
        });
    }
}
