/*
 * Keeps a SegmentSeekBarView's score text in step with its seek bar and reports the total when the
 * user lets go of the thumb.
 */
package com.velmelix.xuanwu;

import android.widget.SeekBar;

import java.util.HashMap;

class SeekBarSyncListener implements SeekBar.OnSeekBarChangeListener {
    final SegmentSeekBarView view;

    SeekBarSyncListener(SegmentSeekBarView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Skipped while syncProgress is false, so programmatic progress changes after typed entry
        // leave the text alone.
        if (view.syncProgress) {
            view.updateScoreText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports twice with the same total, first naming the add button and then the seek bar as
        // the source.
        view.updateScoreText();
        if (view.scoreChangeListener != null) {
            HashMap<String, Object> datas = new HashMap<String, Object>();
            datas.put("totalScore", view.scoreText.getText().toString());
            view.scoreChangeListener.onScoreChange(view.groupPosition, view.childPosition, view.addButton, datas
            );
            view.scoreChangeListener.onScoreChange(view.groupPosition, view.childPosition, view.scoreSeekBar, datas
            );
        }
    }
}
