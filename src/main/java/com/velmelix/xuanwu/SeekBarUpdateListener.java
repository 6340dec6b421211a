/*
 * Same seek-bar handling as SeekBarSyncListener: it refreshes the text on progress while
 * syncProgress is set, and on release it refreshes and reports the total.
 */
package com.velmelix.xuanwu;

import android.widget.SeekBar;

import java.util.HashMap;

class SeekBarUpdateListener implements SeekBar.OnSeekBarChangeListener {
    final SegmentSeekBarView view;

    SeekBarUpdateListener(SegmentSeekBarView view) {
        this.view = view;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The text is refreshed before the map is built, so totalScore holds the score for the
        // released position.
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

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // A false syncProgress, set when the keyboard popup closes, suppresses this refresh.
        if (view.syncProgress) {
            view.updateScoreText();
        }
    }
}
