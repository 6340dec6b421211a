/*
 * Pinch handler that makes the text of a fixed list of TextViews larger or smaller together, in
 * equal steps, clamped to the range 10 to 50 sp.
 */
package com.velmelix.xuanwu.tools;

import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

/**
 * 设置文字缩放比例
 */
public class TextSizeScaler extends PinchZoomController<ExpandableListView> {

    float step;
    float textSize;
    List<TextView> textViews;

    public TextSizeScaler(ExpandableListView view, float step, List<TextView> textViews) {
        super(view);
        this.step = step;
        // The starting size is the first view's pixel size divided by scaledDensity to give sp;
        // for example 42 px at 2.0 gives 21. The list must not be empty, and a start above 30 is
        // reset to 20.
        this.textSize = textViews.get(0).getTextSize() / textViews.get(0).getResources().getDisplayMetrics().scaledDensity;
        if(textSize > 30) textSize = 20;
        this.textViews = textViews;
    }

    @Override
    protected void onZoomIn() {
        // setTextSize(float) takes sp, so the tracked size stays in sp; with a step of 2 from 49,
        // the result 51 is clamped to 50.
        textSize += step;
        if(textSize > 50) textSize = 50;
        for(int i = 0; i < textViews.size(); i++){
            textViews.get(i).setTextSize(textSize);
        }
    }

    @Override
    protected void onZoomOut() {
        textSize -= step;
        if(textSize < 10) textSize = 10;
        for(int i = 0; i < textViews.size(); i++){
            textViews.get(i).setTextSize(textSize);
        }
    }
}
