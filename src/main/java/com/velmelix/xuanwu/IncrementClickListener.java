/*
 * Steps a SegmentSeekBarView up one notch on a plus click, marks plus as the selected button,
 * refreshes the score text and reports the new total to the score listener.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

class IncrementClickListener implements View.OnClickListener {
    final SegmentSeekBarView view;

    IncrementClickListener(SegmentSeekBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.addButton.setSelected(true);
        view.subtractButton.setSelected(false);
        // Progress is capped at the seek bar's max; at max the click still reports the current
        // total.
        if (view.scoreSeekBar.getProgress() < view.scoreSeekBar.getMax()) {
            view.scoreSeekBar.incrementProgressBy(1);
        }
        view.updateScoreText();
        if (view.scoreChangeListener != null) {
            HashMap<String, Object> datas = new HashMap<String, Object>();
            datas.put("totalScore", view.scoreText.getText().toString());
            view.scoreChangeListener.onScoreChange(view.groupPosition, view.childPosition, view.addButton, datas
            );
        }

    }
}
