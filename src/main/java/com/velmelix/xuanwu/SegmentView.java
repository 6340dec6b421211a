/*
 * Each segment is a TextView whose text color and background follow its selected state. So
 * setSelectedSegmentIndex only flips selected flags, and the view redraws the colors. The click
 * listeners are separate classes built with this view.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A three-way segmented control: one segment is selected at a time and a change is reported.
 */
public class SegmentView extends LinearLayout {
    public interface ModeListener {
        void onSegmentSelected(View view, int index);
    }

    TextView firstButton, secondButton, thirdButton;
    ModeListener listener;

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstButton = addSegmentButton(this);
        secondButton = addSegmentButton(this);
        thirdButton = addSegmentButton(this);
        firstButton.setOnClickListener(new SegmentViewFirstClickListener(this));
        secondButton.setOnClickListener(new SegmentViewSecondClickListener(this));
        thirdButton.setOnClickListener(new SegmentViewThirdClickListener(this));
    }

    /** Adds one equal-width segment: blue text on white, white on blue when selected. */
    static TextView addSegmentButton(LinearLayout parent) {
        Context context = parent.getContext();
        int blue = context.getResources().getColor(R.color.examBac);
        int white = context.getResources().getColor(R.color.white);
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not density-independent units.
        button.setPadding(20, 12, 20, 12);
        // State lists are matched in order and the first fit wins. The empty set matches anything,
        // so it must come last or the selected colors would never show.
        button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{white, blue}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(blue));
        background.addState(new int[]{}, new ColorDrawable(white));
        button.setBackground(background);
        // Zero width with weight 1 splits the parent's width evenly, whatever the text lengths.
        parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Index 0 and 1 name the first two segments; any other value, such as 7, sets the third.
     */
    public void addSegment(String text, int index) {
        (index == 0 ? firstButton : index == 1 ? secondButton : thirdButton).setText(text);
    }

    /**
     * Exactly the matching segment is selected; an index outside 0 to 2, such as -1, clears all
     * three.
     */
    public void setSelectedSegmentIndex(int index) {
        firstButton.setSelected(index == 0);
        secondButton.setSelected(index == 1);
        thirdButton.setSelected(index == 2);
    }

    public void setOnSegmentViewClickListener(ModeListener listener) {
        this.listener = listener;
    }
}
