/*
 * Handles a tap on one score option of a SegmentSeekBarView. The tapped option is drawn white on
 * seg_rightseek4, and each option whose tag matches the tapped tag from the comma on but differs
 * before it is reset to black on seg_rightseek3. The option's text then goes to the item listener
 * as totalScore.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.AutoResizeTextView;

import java.util.HashMap;

class SegmentTextClickListener implements View.OnClickListener {
    final SegmentSeekBarView seekBarView;
    final AutoResizeTextView textView;

    SegmentTextClickListener(SegmentSeekBarView seekBarView, AutoResizeTextView textView) {
        this.seekBarView = seekBarView;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        textView.setTextColor(seekBarView.getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.seg_rightseek4);
        for (int i = 0; i < seekBarView.scoreViews.size(); i++) {
            // For a tapped tag "2,4", an option tagged "6,4" matches after the comma, differs
            // before it and is reset, while the tapped option itself is kept. Every tag needs a
            // comma, or indexOf gives -1 and substring throws.
            if (((view.getTag().toString().substring(view.getTag().toString().indexOf(","), view.getTag().toString().length())).equals(((AutoResizeTextView) seekBarView.scoreViews.get(i)).getTag().toString().substring(view.getTag().toString().indexOf(","), view.getTag().toString().length())))
                    && (!(view.getTag().toString().substring(0, view.getTag().toString().indexOf(","))).equals(((AutoResizeTextView) seekBarView.scoreViews.get(i)).getTag().toString().substring(0, view.getTag().toString().indexOf(","))))) {
                ((AutoResizeTextView) seekBarView.scoreViews.get(i)).setTextColor(seekBarView.getResources().getColor(R.color.black));
                ((AutoResizeTextView) seekBarView.scoreViews.get(i)).setBackgroundResource(R.drawable.seg_rightseek3);
            }
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The CharSequence from getText goes in as totalScore, and plusButton is named as the
        // source view.
        map.put("totalScore", textView.getText());
        seekBarView.clickListener.onItemChanged(seekBarView.groupId, seekBarView.childId, seekBarView.plusButton, map);
    }
}
