// Stands in for the swipe-to-reveal row layout cn.king.swipelibrary.SwipeLayout: the last child (the
// surface) is dragged left to uncover the first child (the menu), which lies under its right edge; on
// release it settles open or closed and tells the SwipeListener.
package cn.king.swipelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onOpen(SwipeLayout layout);

        void onHandRelease(SwipeLayout layout, float xVel, float yVel);
    }

    private final int touchSlop;
    private final int minFlingVelocity;
    private SwipeListener swipeListener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void close() {
        settle(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            int end = right - left - getPaddingRight();
            menu.layout(end - menu.getMeasuredWidth(), menu.getTop(), end, menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = surface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = surface().getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(-menuWidth(), Math.min(0, downOffset + event.getX() - downX));
                surface().setTranslationX(offset);
                if (swipeListener != null) {
                    swipeListener.onUpdate(this, (int) offset, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float xVel = velocityTracker.getXVelocity();
                float yVel = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                if (swipeListener != null) {
                    swipeListener.onHandRelease(this, xVel, yVel);
                }
                boolean open = xVel < -minFlingVelocity
                        || (xVel <= minFlingVelocity && surface().getTranslationX() < -menuWidth() / 2f);
                settle(open ? -menuWidth() : 0);
                break;
        }
        return true;
    }

    private void settle(final int offset) {
        surface().animate().translationX(offset).withEndAction(() -> {
            if (swipeListener == null) {
                return;
            }
            if (offset == 0) {
                swipeListener.onClose(this);
            } else {
                swipeListener.onOpen(this);
            }
        });
    }
}
