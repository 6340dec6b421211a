/*
 * Handles the plus tap of a SegmentSeekBarViewForNewGroup: it raises the seek bar by one while
 * below its maximum, refreshes the shown value, and sends the score once to the segment listener
 * with minusButton as the source and the view's tag as an Integer.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

class NewGroupIncrementClickListener implements View.OnClickListener {
    final SegmentSeekBarViewForNewGroup newGroupView;

    NewGroupIncrementClickListener(SegmentSeekBarViewForNewGroup newGroupView) {
        this.newGroupView = newGroupView;
    }

    @Override
    public void onClick(View view) {
        // On a plus tap this view selects minusButton and clears plusButton.
        newGroupView.minusButton.setSelected(true);
        newGroupView.plusButton.setSelected(false);
        if (newGroupView.sb.getProgress() < newGroupView.sb.getMax()) {
            newGroupView.sb.incrementProgressBy(1);
        }
        newGroupView.refreshValue();
        if (newGroupView.onSegmentViewClickListener != null) {
            // 扩展参数
            HashMap<String, Object> ex = new HashMap<String, Object>();
            ex.put("totalScore", newGroupView.textValue.getText().toString());
            newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId,
                    newGroupView.childId, newGroupView.minusButton, ex,
                    (Integer) newGroupView.getTag());
        }
    }
}
