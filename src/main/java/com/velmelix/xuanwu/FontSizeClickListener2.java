/*
 * On click, switches HandheldscaleActivity to font size 8: it restyles and repositions the three
 * font buttons and rebuilds the item list adapter with size 8 and the given typeface.
 */
package com.velmelix.xuanwu;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmelix.xuanwu.tools.FontAdapter;

class FontSizeClickListener2 implements View.OnClickListener {
    private final HandheldscaleActivity activity;
    private final Typeface typeface;

    FontSizeClickListener2(final HandheldscaleActivity activity, final Typeface typeface) {
        this.activity = activity;
        this.typeface = typeface;
    }

    @Override
    public void onClick(final View view) {
        activity.setFontSize(8.0F);
        activity.largeFontButton.setBackgroundResource(R.drawable.fontbtna);
        activity.mediumFontButton.setBackgroundResource(R.drawable.fontbtnb);
        // The button in mediumFontButton is drawn 45 px square with the fontbtnb background, while
        // the other two are 40 px with fontbtna.
        RelativeLayout.LayoutParams fontParamsSelected = new RelativeLayout.LayoutParams(45, 45);
        fontParamsSelected.setMargins(1139, 70, 0, 0);
        activity.mediumFontButton.setLayoutParams(fontParamsSelected);
        activity.smallFontButton.setBackgroundResource(R.drawable.fontbtna);
        RelativeLayout.LayoutParams fontParamsRight = new RelativeLayout.LayoutParams(40, 40);
        // Left margins 1074, 1139 and 1204 are 65 px apart; tops 70 and 72 put each center near y
        // 92 (70+22.5, 72+20).
        fontParamsRight.setMargins(1204, 72, 0, 0);
        activity.largeFontButton.setLayoutParams(fontParamsRight);
        RelativeLayout.LayoutParams fontParamsLeft = new RelativeLayout.LayoutParams(40, 40);
        fontParamsLeft.setMargins(1074, 72, 0, 0);
        activity.smallFontButton.setLayoutParams(fontParamsLeft);
        // A new adapter is set so the list redraws with size 8.
        activity.fontAdapter = new FontAdapter(activity, activity.itemList, 8, typeface, activity);
        activity.itemListView.setAdapter(activity.fontAdapter);
    }
}
