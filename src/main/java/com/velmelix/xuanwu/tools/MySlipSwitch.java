/*
 * Custom view that draws a pill-shaped track with a white knob and flips its state when a touch
 * ends. The only state is the on flag, which onDraw reads for the color and knob side.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a track with a round knob; a tap flips it and tells the listener.
 */
public class MySlipSwitch extends View {
    public interface SwitchListener {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Starts off, and changes only on a tap because there is no setter.
     */
    private boolean on;
    private SwitchListener listener;

    public MySlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 52 × 30 dp, and resolveSize lets an exact or smaller size from the parent win.
        setMeasuredDimension(resolveSize(DeviceUtils.dpToPx(getContext(), 52), widthMeasureSpec),
                resolveSize(DeviceUtils.dpToPx(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives the track fully round ends.
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(on ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
        track.set(0, 0, w, h);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's center sits one radius in from the active side, and its radius r - 3 leaves a
        // 3-pixel ring of track around it: a 60-pixel-high view gives r 30 and a knob radius of
        // 27.
        canvas.drawCircle(on ? w - r : r, r, r - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP toggles, wherever the finger is lifted.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            on = !on;
            invalidate();
            if (listener != null)
                listener.onToggle(on);
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view, so it receives the ACTION_UP.
        return true;
    }
}
