/*
 * Handles the minus tap of a SegmentSeekBarViewForNewGroup: it lowers the seek bar by one unless
 * it is at zero, refreshes the value, and reports the score to the segment listener with the
 * view's tag cast to Integer.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

class NewGroupDecrementClickListener implements View.OnClickListener {
    final SegmentSeekBarViewForNewGroup newGroupView;

    NewGroupDecrementClickListener(SegmentSeekBarViewForNewGroup newGroupView) {
        this.newGroupView = newGroupView;
    }

    @Override
    public void onClick(View view) {
        // On a minus tap this view marks plusButton selected, the reverse of the
        // SegmentSeekBarView minus handler.
        newGroupView.minusButton.setSelected(false);
        newGroupView.plusButton.setSelected(true);
        if (newGroupView.sb.getProgress() > 0) {
            newGroupView.sb.setProgress(newGroupView.sb.getProgress() - 1);
        }
        newGroupView.refreshValue();
        if (newGroupView.onSegmentViewClickListener != null) {
            // 扩展参数
            HashMap<String, Object> ex = new HashMap<String, Object>();
            ex.put("totalScore", newGroupView.textValue.getText().toString());
            newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId,
                    newGroupView.childId, newGroupView.minusButton, ex,
                    (Integer) newGroupView.getTag());
            // Two calls go out with the same map, naming minusButton and then plusButton as the
            // source view.
            newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId,
                    newGroupView.childId, newGroupView.plusButton, ex,
                    (Integer) newGroupView.getTag());
        }
    }
}
