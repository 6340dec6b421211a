/*
 * Treats a row of segment buttons as a single-choice group: the clicked button is highlighted, the
 * others are reset, and its text is copied into the score text and reported as the total with
 * rating "0".
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.AutoResizeTextView;

import java.util.HashMap;

class SegmentButtonClickListener implements View.OnClickListener {
    final SegmentSeekBarView view;
    final AutoResizeTextView textView;

    SegmentButtonClickListener(SegmentSeekBarView view, AutoResizeTextView textView) {
        this.view = view;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        textView.setTextColor(view.getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.seg_rightseek4);

        // Buttons are matched by tag string, so another button sharing the clicked one's tag is
        // not reset.
        for (int i = 0; i < view.segmentButtons.size(); i++) {
            if (!v.getTag().toString().equals(
                    view.segmentButtons.get(i).getTag().toString())) {
                view.segmentButtons.get(i).setTextColor(
                        view.getResources().getColor(R.color.black));
                view.segmentButtons.get(i).setBackgroundResource(R.drawable.seg_rightseek3);
            }
        }
        HashMap<String, Object> datas = new HashMap<String, Object>();
        // totalScore holds the button's CharSequence as is, not a String as in the other handlers.
        datas.put("totalScore", textView.getText());
        datas.put("rating", "0");
        view.scoreText.setText(textView.getText());
        view.scoreChangeListener.onScoreChange(view.groupPosition, view.childPosition, view.addButton, datas
        );
    }
}
