/*
 * Handles a tap on the minus button of a SegmentSeekBarView: it marks minus as the selected
 * button, lowers the seek bar by one step, has the view refresh its shown value, then reports the
 * new total score to the view's item listener.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

class DecrementClickListener2 implements View.OnClickListener {
    final SegmentSeekBarView seekBarView;

    DecrementClickListener2(SegmentSeekBarView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void onClick(View view) {
        seekBarView.plusButton.setSelected(false);
        seekBarView.minusButton.setSelected(true);
        // Progress 0 is the floor; a tap at 0 changes nothing on the bar but still refreshes and
        // notifies.
        if (seekBarView.sb.getProgress() > 0) {
            seekBarView.sb.setProgress(seekBarView.sb.getProgress() - 1);
        }
        seekBarView.refreshValue();
        if (seekBarView.clickListener != null) {
            // 扩展参数
            HashMap<String, Object> ex = new HashMap<String, Object>();
            ex.put("totalScore", seekBarView.textValue.getText().toString());
            seekBarView.clickListener.onItemChanged(seekBarView.groupId, seekBarView.childId,
                    seekBarView.plusButton, ex);
            // The listener gets two calls with the same map, first naming plusButton and then
            // minusButton as the source view.
            seekBarView.clickListener.onItemChanged(seekBarView.groupId, seekBarView.childId,
                    seekBarView.minusButton, ex);
        }
    }
}
