/*
 * Copies every scroll of this view onto a linked view, so two scrollers, such as a table header
 * and body, move together.
 */
package com.velmelix.xuanwu.tools.GroupView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that moves a second one along with it (table header and body).
 */
public class HorizonScrollView extends HorizontalScrollView {
    private HorizonScrollView syncView;

    public HorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSyncView(HorizonScrollView syncView) {
        this.syncView = syncView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollTo only reports a change when the offset actually moves, so two views linked to
        // each other settle after a single round.
        if (syncView != null)
            syncView.scrollTo(l, t);
    }
}
