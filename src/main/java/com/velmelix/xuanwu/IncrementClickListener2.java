/*
 * Handles a tap on the plus button of a SegmentSeekBarView: it marks plus as selected, raises the
 * seek bar by one step, refreshes the shown value and reports the score once with plusButton as
 * the source view.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

class IncrementClickListener2 implements View.OnClickListener {
    final SegmentSeekBarView seekBarView;

    IncrementClickListener2(SegmentSeekBarView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void onClick(View view) {
        seekBarView.plusButton.setSelected(true);
        seekBarView.minusButton.setSelected(false);
        // At the maximum the tap leaves progress alone but still refreshes and notifies.
        if (seekBarView.sb.getProgress() < seekBarView.sb.getMax()) {
            seekBarView.sb.incrementProgressBy(1);
        }
        seekBarView.refreshValue();
        if (seekBarView.clickListener != null) {
            // 扩展参数
            HashMap<String, Object> ex = new HashMap<String, Object>();
            ex.put("totalScore", seekBarView.textValue.getText().toString());
            seekBarView.clickListener.onItemChanged(seekBarView.groupId, seekBarView.childId,
                    seekBarView.plusButton, ex);
        }
    }
}
