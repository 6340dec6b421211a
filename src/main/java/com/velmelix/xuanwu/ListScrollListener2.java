/*
 * Drives scroll feedback for ScoreActivity's list. Each onScroll shows the image view only while
 * the list has more rows than fit on screen. While the title is visible, a move down schedules a
 * delayed fade-out of that view. It also flips the activity's isFinished, isSubmitting and
 * isScoreEnabled flags so that onScoreChanged fires once per move between the top row and a lower
 * row. onScrollStateChanged only records whether the list is moving.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

class ListScrollListener2 implements AbsListView.OnScrollListener {
    boolean pending;
    /**
     * First visible row seen at the previous title-visible scroll, compared with the new one to
     * detect downward movement.
     */
    int lastFirstVisible;
    private int lastState;
    private boolean scrolling;

    final ScoreActivity activity;
    final ImageView imageView;

    ListScrollListener2(ScoreActivity activity, ImageView s) {
        this.activity = activity;
        this.imageView = s;
        pending = false;
        lastState = 0;
        scrolling = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.scrolling = false;
                //确定ListView已经滑动到最底端
                if (this.activity.scoreListView.getLastVisiblePosition() == (this.activity.scoreListView.getCount() - 1)) {
                }
                //判断是否滚动到最顶部
                if (this.activity.scoreListView.getFirstVisiblePosition() == 0) {
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.scrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.i("onScroll", "firstVisibleItem" + firstVisibleItem + "lastVisibleItemPosition" + lastFirstVisible + "visibleItemCount" + visibleItemCount + "totalItemCount" + totalItemCount);
        // Fewer visible rows than total rows (for example 8 of 20) means not every row fits, so
        // the indicator shows. When every row fits it is set to GONE and takes no layout space.
        if (visibleItemCount < totalItemCount) {
            Log.i("ss", "没有一次显示完");
            imageView.setVisibility(View.VISIBLE);
        } else {
            Log.i("ss", "一次显示完了");
            imageView.setVisibility(View.GONE);
        }
        if (this.activity.isTitleVisible && !pending) {
            // A move from row 3 to row 5 posts a fade-out 2000 ms later; moving up or staying on
            // the same row posts nothing. The new Handler binds to the calling thread's looper,
            // which is the UI thread for scroll callbacks.
            if (firstVisibleItem > lastFirstVisible) {
                new Handler().postDelayed(new ScrollRestoreTask(this), 2000);
            }
            lastFirstVisible = firstVisibleItem;
            pending = false;
        }
        // isFinished is set only while row 0 is the first visible row.
        if (firstVisibleItem == 0) {
            this.activity.isFinished = true;
        } else {
            this.activity.isFinished = false;
        }
        // Leaving the top calls onScoreChanged(1) once, while isScoreEnabled is true, then clears
        // that flag and isSubmitting.
        if (firstVisibleItem != 0) {
            this.activity.isSubmitting = true;
            if (this.activity.isScoreEnabled) {
                Log.i("bbb", "onTouch2");
                this.activity.onScoreChanged(1);
                this.activity.isScoreEnabled = false;
                this.activity.isSubmitting = false;
            }
        }
        // Back at row 0 with isScoreEnabled false, onScoreChanged(0) runs and re-arms the flag, so
        // the 1 and 0 calls alternate rather than repeat on every scroll event.
        if (this.activity.isFinished && !this.activity.isScoreEnabled) {
            Log.i(com.android.volley.VolleyLog.TAG, "hanerView1" + this.activity.isFinished);
            this.activity.onScoreChanged(0);
            this.activity.isScoreEnabled = true;
            this.activity.isFinished = false;
        }
    }

}
