/*
 * TableLayout that passes every size change on to an optional OnResizeListener after the base
 * class has handled it.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class TableResizeLayout extends TableLayout {

    private OnResizeListener resizeListener = null;

    public interface OnResizeListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(OnResizeListener r) {
        resizeListener = r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, the size change is simply not reported.
        if (resizeListener != null)
            resizeListener.onResize(w, h, oldw, oldh);
    }

    /**
     * This two-argument constructor is the one LayoutInflater calls when the layout is inflated
     * from XML.
     */
    public TableResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
