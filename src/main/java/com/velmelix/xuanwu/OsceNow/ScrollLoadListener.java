/*
 * Watches the scores scroll view and fades out the given image once the content has been scrolled
 * to its bottom while the image is visible.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.ImageView;

class ScrollLoadListener implements View.OnScrollChangeListener {
    final OsceNowScoresActivity activity;
    final ImageView imageView;

    ScrollLoadListener(OsceNowScoresActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (this.activity.scrollView.getScrollY() == 0) { }
        View child = this.activity.scrollView.getChildAt(0);
        // The bottom is reached when the child's measured height equals scroll offset plus view
        // height: for example 1800 = 1200 + 600. The visibility test limits the fade to a shown
        // image.
        if ((child != null) && (child.getMeasuredHeight() == this.activity.scrollView.getScrollY() + this.activity.scrollView.getHeight()) && (this.imageView.getVisibility() == View.VISIBLE)) {
            this.activity.fadeOutView(this.imageView);
        }
    }
}
