/*
 * Steps a SegmentSeekBarView down one notch on a minus click, marks minus as the selected button,
 * refreshes the score text and reports the new total to the score listener.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

class DecrementClickListener implements View.OnClickListener {
    final SegmentSeekBarView view;

    DecrementClickListener(SegmentSeekBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.addButton.setSelected(false);
        view.subtractButton.setSelected(true);
        // Progress never drops below zero; at zero the click still refreshes the text and reports
        // the unchanged total.
        if (view.scoreSeekBar.getProgress() > 0) {
            view.scoreSeekBar.setProgress(view.scoreSeekBar.getProgress() - 1);
        }
        view.updateScoreText();

        if (view.scoreChangeListener != null) {
            HashMap<String, Object> datas = new HashMap<String, Object>();
            datas.put("totalScore", view.scoreText.getText().toString());
            view.scoreChangeListener.onScoreChange(view.groupPosition, view.childPosition, view.addButton, datas
            );
            view.scoreChangeListener.onScoreChange(view.groupPosition, view.childPosition, view.subtractButton, datas
            );
        }
    }

}
