package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsoluteLayout;

/**
 * Lets the user drag a view around with the finger. The view is centred under the finger,
 * kept inside the given bounds and margins, and positioned through its
 * {@link AbsoluteLayout.LayoutParams}.
 */
public class DraggableTouchListener implements View.OnTouchListener {
    private View target;
    private Rect bounds;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    private int offsetY;
    private Interpolator interpolator;

    private int pointerId;
    private float downX;
    private float downY;
    private AbsoluteLayout.LayoutParams targetParams;

    private int touchSlop;
    private boolean dragging;

    private DragListener dragListener;

    /**
     * Creates an draggable touch listener for the given view.
     *
     * @param context      The current context
     * @param rect         The boundary reference rect
     * @param target       The target view
     * @param targetParams Layout params for the target view
     * @param offsetY      The vertical offset
     * @param margin       The margin among the target view the boundary reference rect
     */
    public DraggableTouchListener(Context context, Rect rect, View
            target, AbsoluteLayout.LayoutParams targetParams, int offsetY, int margin) {
        this.bounds = rect;
        this.target = target;
        this.targetParams = targetParams;
        this.offsetY = offsetY;
        this.interpolator = new DecelerateInterpolator();
        // Movement below this distance on both axes is not treated as a drag.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // One margin value applies to all four sides.
        this.topMargin = this.leftMargin = this.bottomMargin = this.rightMargin = margin;
    }

    /**
     * Moves the target view with the finger once the touch slop has been exceeded.
     * Returns whether the target was moved.
     */
    private boolean moveTarget(View view, MotionEvent event) {
        final float evX = event.getRawX(), evY = event.getRawY();
        final float dX = evX - downX, dY = evY - downY;

        // Once dragging has started, small moves still update the position.
        if (!dragging && Math.abs(dX) < touchSlop && Math.abs(dY) < touchSlop) {
            return false; // not dragged yet
        }

        // move target view
        int left = (int) evX - target.getWidth() / 2, top = (int) evY - target.getHeight() / 2;

        // clip to boundaries
        left = Math.min(Math.max(left, bounds.left + leftMargin), bounds.right - rightMargin -
                target.getWidth());
        // Clamping to min after max means that if the view is larger than the bounds, it ends at
        // the right or bottom limit. Example: bounds 0 to 100, margin 10, width 50 gives left
        // between 10 and 40.
        top = Math.min(Math.max(top, bounds.top + topMargin), bounds
                .bottom - bottomMargin - target.getHeight());

        targetParams.x = left;
        // offsetY converts raw screen coordinates to the parent's coordinates on the y axis only.
        targetParams.y = top - offsetY;

        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;

        final int action = MotionEventCompat.getActionMasked(event);
        // The drag listener fires on every touch event, including down and up without a drag.
        if (dragListener != null) dragListener.onDrag();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is tracked; other fingers are ignored in ACTION_MOVE.
                pointerId = MotionEventCompat.getPointerId(event, 0);
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pointerId >= 0 && dragging) {
                    // The final position is applied once more at lift-off before the state resets.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    moveTarget(view, event);
                    target.requestLayout();

                    int offset = (bounds.width() - target.getWidth()) / 2;
                    int x = targetParams.x;
                }

                // resets drag flag
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                // reset() sets pointerId to -1, so moves after up or cancel are ignored until the
                // next down.
                if (pointerId < 0) break;

                // handles moving
                final int pIndex = MotionEventCompat.getActionIndex(event);
                if (MotionEventCompat.getPointerId(event, pIndex) == pointerId) {
                    if (moveTarget(view, event)) {
                        target.requestLayout();
                        // Returns true only for moves that repositioned the view; down and up
                        // return false so clicks still pass through.
                        handled = dragging = true;
                    }
                }
                break;
        }

        return handled;
    }

    private void reset() {
        pointerId = -1;
        downX = downY = -1;
        dragging = false;
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public static interface DragListener {
        void onDrag();
    }
}
