/*
 * Selects the second of SegmentSet's two buttons and clears the first. A tap on an already
 * selected second button does nothing, so the listener hears index 1 only when the choice changes.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SegmentSetSecondOptionListener implements View.OnClickListener {
    final SegmentSet segmentSet;

    SegmentSetSecondOptionListener(SegmentSet segmentSet) {
        this.segmentSet = segmentSet;
    }

    @Override
    public void onClick(View view) {
        if (!segmentSet.secondButton.isSelected()) {
            segmentSet.firstButton.setSelected(false);
            segmentSet.secondButton.setSelected(true);
            if (segmentSet.listener != null) {
                segmentSet.listener.onSegmentSelected(segmentSet.secondButton, 1);
            }
        }
    }
}
