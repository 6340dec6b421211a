/*
 * Selects the first of SegmentSet's two buttons and clears the second. A tap on an already
 * selected first button does nothing, so the listener hears index 0 only when the choice changes.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SegmentSetFirstOptionListener implements View.OnClickListener {
    final SegmentSet segmentSet;

    SegmentSetFirstOptionListener(SegmentSet segmentSet) {
        this.segmentSet = segmentSet;
    }

    @Override
    public void onClick(View view) {
        if (!segmentSet.firstButton.isSelected()) {
            segmentSet.firstButton.setSelected(true);
            segmentSet.secondButton.setSelected(false);
            if (segmentSet.listener != null) {
                segmentSet.listener.onSegmentSelected(segmentSet.firstButton, 0);
            }
        }
    }
}
