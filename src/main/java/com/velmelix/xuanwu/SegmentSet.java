/*
 * Reuses SegmentView.addSegmentButton, so both segments get the same equal-width styling, which
 * follows each one's selected state. Clicks are handled by companion listener classes built with
 * this control.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-way segmented control; the owner sets the selection through the two segment texts.
 */
public class SegmentSet extends LinearLayout {
    public interface SegmentSelectListener {
        void onSegmentSelected(View view, int index);
    }

    TextView firstButton, secondButton;
    /**
     * Null until setOnSegmentViewClickListener is called.
     */
    SegmentSelectListener listener;

    public SegmentSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstButton = SegmentView.addSegmentButton(this);
        secondButton = SegmentView.addSegmentButton(this);
        firstButton.setOnClickListener(new SegmentSetFirstOptionListener(this));
        secondButton.setOnClickListener(new SegmentSetSecondOptionListener(this));
    }

    public TextView getSegLeftText() {
        return firstButton;
    }

    public TextView getSegRightText() {
        return secondButton;
    }

    /**
     * Any index other than 0 names the second segment, so 1 and 5 both set its text.
     */
    public void addSegment(String text, int index) {
        (index == 0 ? firstButton : secondButton).setText(text);
    }

    public void setOnSegmentViewClickListener(SegmentSelectListener listener) {
        this.listener = listener;
    }
}
