/*
 * Makes the second of SegmentView's three buttons the only selected one. A tap on an unselected
 * second button clears the other two and reports index 1 to the listener if one is set; tapping it
 * again changes nothing.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SegmentViewSecondClickListener implements View.OnClickListener {
    final SegmentView segmentView;

    SegmentViewSecondClickListener(SegmentView segmentView) {
        this.segmentView = segmentView;
    }

    @Override
    public void onClick(View view) {
        if (!segmentView.secondButton.isSelected()) {
            segmentView.firstButton.setSelected(false);
            segmentView.secondButton.setSelected(true);
            segmentView.thirdButton.setSelected(false);
            if (segmentView.listener != null) {
                segmentView.listener.onSegmentSelected(segmentView.secondButton, 1);
            }
        }
    }
}
