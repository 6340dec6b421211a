/*
 * Passes a star change on to the listener of a SegmentSeekBarViewForNewGroup. The ids it was
 * called with are replaced by the cell's own groupId and childId, and the cell's tag is added as
 * the sheet index.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

/**
 * Hands the star rating of a group cell without detail entries on to the cell's listener, with the
 * cell's ids and sheet index.
 */
class NewGroupStarListener implements SegmentSeekBarView.ItemChangeListener {
    final SegmentSeekBarViewForNewGroup newGroupView;

    NewGroupStarListener(SegmentSeekBarViewForNewGroup newGroupView) {
        this.newGroupView = newGroupView;
    }

    @Override
    public void onItemChanged(int groupId, int childId, View view, HashMap<String, Object> data) {
        // A cell with no listener drops the change; the tag must be an Integer or the cast throws.
        if (newGroupView.onSegmentViewClickListener != null) {
            newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId, newGroupView.childId,
                    view, data, (Integer) newGroupView.getTag());
        }
    }
}
