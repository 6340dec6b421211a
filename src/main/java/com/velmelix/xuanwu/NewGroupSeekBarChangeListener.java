/*
 * Bridges seek bar events of a SegmentSeekBarViewForNewGroup. While the thumb moves, the shown
 * value is refreshed only when the view's ready flag is set. When a drag ends, the value is
 * refreshed and the score is reported twice to the segment listener.
 */
package com.velmelix.xuanwu;

import android.widget.SeekBar;

import java.util.HashMap;

class NewGroupSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SegmentSeekBarViewForNewGroup newGroupView;

    NewGroupSeekBarChangeListener(SegmentSeekBarViewForNewGroup newGroupView) {
        this.newGroupView = newGroupView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This refresh runs whether or not ready is set.
        newGroupView.refreshValue();
        if (newGroupView.onSegmentViewClickListener != null) {
            // 扩展参数
            HashMap<String, Object> ex = new HashMap<String, Object>();
            ex.put("totalScore", newGroupView.textValue.getText().toString());
            newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId,
                    newGroupView.childId, newGroupView.minusButton, ex,
                    (Integer) newGroupView.getTag());
            // The first call names minusButton and this one the seek bar as the source view; both
            // share one map.
            newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId,
                    newGroupView.childId, newGroupView.sb, ex,
                    (Integer) newGroupView.getTag());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The keypad dismiss listener clears ready before its setProgress, so that change does not
        // run refreshValue here.
        if (newGroupView.ready) {
            newGroupView.refreshValue();
        }
    }
}
